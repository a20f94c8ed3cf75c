/*
 * Empty abstract base class that has only a public no-argument constructor.
 */
package com.yandex.pictorial;

public abstract class BaseStub2 {

    public BaseStub2() {
    }

}
