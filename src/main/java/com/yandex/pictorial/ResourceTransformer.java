/*
 * Transformer that passes each resource, together with the Resources given at construction, to
 * j80.obtain; the Resources argument first goes through dv0.OooO0Oo.
 */
package com.yandex.pictorial;

import android.content.res.Resources;

public class ResourceTransformer implements Transformer {
    public final Resources resources;

    public ResourceTransformer(Resources resources) {
        this.resources = (Resources) dv0.OooO0Oo(resources);
    }

    @Override
    public Resource transform(Resource resource, Options options) {
        return j80.obtain(this.resources, resource);
    }
}
