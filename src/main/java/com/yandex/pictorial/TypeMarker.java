/*
 * Interface adding no members to Annotated; implementers take only its contract.
 */
package com.yandex.pictorial;

public interface TypeMarker
        extends Annotated {
}
