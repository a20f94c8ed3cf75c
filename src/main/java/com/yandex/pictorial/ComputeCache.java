/*
 * Maps a Suggestion key to a ModelDescriptor by computing it with the supplied invoker and caching
 * the result in a TypeInfoCache of soft-reference holders. map reads the holder's reference first
 * and falls back to getOrSet with a compute callback only when that reference is null.
 */
package com.yandex.pictorial;

public final class ComputeCache implements ValueMapper {
   public final ValueInvoker compute;
   public final TypeInfoCache cache;

   public ComputeCache(ValueInvoker compute) {
      Intrinsics.checkNotNullParameter(compute, "compute");
      this.compute = compute;
      this.cache = new TypeInfoCache();
   }

   @Override // com.yandex.pictorial.ValueMapper
   public ModelDescriptor map(Suggestion key) {
      Intrinsics.checkNotNullParameter(key, "key");
      // The lookup uses ClassMapping.getJavaClass(key), not the key itself, so keys giving the
      // same lookup value share one cached descriptor.
      Object entry = this.cache.get(ClassMapping.getJavaClass(key));
      Intrinsics.checkNotNullExpressionValue(entry, "get(...)");
      SoftValueHolder holder = (SoftValueHolder)entry;
      Object cached = holder.reference.get();
      if (cached == null) {
         // The soft reference was empty or cleared: compute the value again.
         cached = holder.getOrSet((ValueProvider)(new ValueProvider() {
            @Override // com.yandex.pictorial.ValueProvider
            public final Object invoke() {
               return new DescriptorEntry((ModelDescriptor)ComputeCache.this.getCompute().invoke(key));
            }
         }));
      }

      return ((DescriptorEntry)cached).descriptor;
   }

   public final ValueInvoker getCompute() {
      return this.compute;
   }
}
