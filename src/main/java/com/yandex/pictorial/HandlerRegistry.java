/*
 * Groups decoders into named buckets, each entry recording the input and output classes it
 * accepts, and answers lookups by scanning buckets in the order of the keys list. register creates
 * a bucket on first use of its key. setKeyOrder changes which handlers come first in lookup
 * results. Every method synchronizes on the instance.
 */
package com.yandex.pictorial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HandlerRegistry {
  /**
   * Scan order for lookups. getOrAddBucket appends a key only when it is absent.
   */
  public final List keys = new ArrayList();
  public final Map subscriptions = new HashMap();

  public synchronized void register(String key, ResourceDecoder2 handler, Class inputClass, Class outputClass) {
    List bucket = this.getOrAddBucket(key);
    bucket.add(new Subscription(inputClass, outputClass, (ResourceDecoder2) handler));
  }

  /**
   * Results follow key order, then registration order within a bucket. A handler registered
   * several times with matching types appears once per registration.
   */
  public synchronized List findHandlers(Class inputClass, Class outputClass) {
    List result = new ArrayList();
    Iterator iterator = this.keys.iterator();

    String key;
    while (iterator.hasNext()) {
      key = (String) iterator.next();
      List subscriptions = (List) this.subscriptions.get(key);
      if (subscriptions != null) {
        Iterator subscription = subscriptions.iterator();

        while (subscription.hasNext()) {
          Subscription active = (Subscription) subscription.next();
          if (active.matches(inputClass, outputClass)) {
            result.add(active.handler);
          }
        }
      }
    }
    return result;
  }

  /**
   * @return the live, modifiable bucket of subscriptions for the key.
   **/
  public final synchronized List getOrAddBucket(String key) {
    if (!keys.contains(key)) {
      keys.add(key);
    }

    List bucket = (List) this.subscriptions.get(key);
    if (bucket == null) {
      bucket = new ArrayList();
      this.subscriptions.put(key, bucket);
    }
    return bucket;
  }

  /**
   * Returns matching output classes, not handlers, with each class kept once in first-seen order.
   */
  public synchronized List findUniqueHandlers(Class inputClass, Class outputClass) {
    List result = new ArrayList();
    Iterator iterator = this.keys.iterator();

    String key;
    while (iterator.hasNext()) {
      key = (String) iterator.next();
      List subscriptions = (List) this.subscriptions.get(key);
      if (subscriptions != null) {
        Iterator subscription = subscriptions.iterator();

        while (subscription.hasNext()) {
          Subscription active = (Subscription) subscription.next();
          if (active.matches(inputClass, outputClass) && !result.contains(active.outputType)) {
            result.add(active.outputType);
          }
        }
      }
    }
    return result;
  }

  /**
   * Listed keys go first, and the other keys follow in their earlier order. With keys [a,b,c] and
   * an order of [c,x], the result is [c,x,a,b]. Lookups skip x until something is registered under
   * it.
   */
  public synchronized void setKeyOrder(List keysOrder) {
    List remainingKeys = new ArrayList(this.keys);
    this.keys.clear();
    Iterator iterator = keysOrder.iterator();

    while (iterator.hasNext()) {
      String key = (String) iterator.next();
      this.keys.add(key);
    }

    iterator = remainingKeys.iterator();

    while (iterator.hasNext()) {
      String key = (String) iterator.next();
      if (!keysOrder.contains(key)) {
        this.keys.add(key);
      }
    }

  }

  public static class Subscription {
    public final Class inputType;
    public final Class outputType;
    public final ResourceDecoder2 handler;

    public Subscription(Class inputType, Class outputType, ResourceDecoder2 handler) {
      this.inputType = inputType;
      this.outputType = outputType;
      this.handler = handler;
    }

    /**
     * Input is checked contravariantly and output covariantly. A subscription for (Object, String)
     * matches a request for (Integer, CharSequence).
     */
    public boolean matches(Class inputType, Class outputType) {
      return this.inputType.isAssignableFrom(inputType) && outputType.isAssignableFrom(this.outputType);
    }
  }
}
