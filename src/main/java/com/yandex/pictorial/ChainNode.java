/*
 * Defines a node that links to another node and carries a string value and a payload.
 */
package com.yandex.pictorial;

public interface ChainNode {

    ChainNode next();

    String getValue();

    NodePayload getPayload();
}
