/*
 * Empty BaseModel with no fields, returned by AboutPresenter.createModel.
 */
package com.yandex.pictorial;

public class AboutState implements BaseModel {
}
