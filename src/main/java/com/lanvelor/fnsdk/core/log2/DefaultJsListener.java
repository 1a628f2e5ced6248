/*
 * Empty implementation of JsBridge.JsListener that adds no behaviour.
 */
package com.lanvelor.fnsdk.core.log2;

final class DefaultJsListener implements JsBridge.JsListener {
}
