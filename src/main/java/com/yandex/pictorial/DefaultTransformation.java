/*
 * A concrete class that implements BaseModel and declares no fields or methods itself.
 */
package com.yandex.pictorial;

public class DefaultTransformation implements BaseModel {
}
