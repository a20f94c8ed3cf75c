package com.yandex.pictorial;

import java.util.LinkedHashMap;
import java.util.Map;

// A coroutine context (Kotlin's CoroutineContext) as the context element and key copies use it.
public interface ExecutionContext {
    <E extends Element> E get(Key key);

    <R> R fold(R initial, BinaryFunction operation);

    ExecutionContext plus(ExecutionContext context);

    ExecutionContext minusKey(Key key);

    interface Key {
    }

    interface Element extends ExecutionContext {
        Key getKey();

        // What a single element answers, as Kotlin's CoroutineContext.Element defaults give it.
        final class DefaultImpls {
            private DefaultImpls() {
            }

            public static Element get(Element element, Key key) {
                return Intrinsics.areEqual(element.getKey(), key) ? element : null;
            }

            public static Object fold(Element element, Object initial, BinaryFunction operation) {
                return operation.invoke(initial, element);
            }

            public static ExecutionContext minusKey(Element element, Key key) {
                return Intrinsics.areEqual(element.getKey(), key) ? Elements.EMPTY : element;
            }

            public static ExecutionContext plus(Element element, ExecutionContext context) {
                return Elements.of(element).plus(context);
            }
        }
    }

    // Elements by key, a later element replacing an earlier one of the same key (Kotlin's CombinedContext).
    final class Elements implements ExecutionContext {
        static final Elements EMPTY = new Elements(new LinkedHashMap<Key, Element>());

        private final Map<Key, Element> elements;

        private Elements(Map<Key, Element> elements) {
            this.elements = elements;
        }

        static Elements of(ExecutionContext context) {
            if (context instanceof Elements) {
                return (Elements) context;
            }
            Map<Key, Element> map = new LinkedHashMap<>();
            context.fold(map, (acc, element) -> {
                map.put(((Element) element).getKey(), (Element) element);
                return map;
            });
            return new Elements(map);
        }

        private static ExecutionContext from(Map<Key, Element> map) {
            if (map.isEmpty()) {
                return EMPTY;
            }
            return map.size() == 1 ? map.values().iterator().next() : new Elements(map);
        }

        @Override
        public <E extends Element> E get(Key key) {
            return (E) elements.get(key);
        }

        @Override
        public <R> R fold(R initial, BinaryFunction operation) {
            Object result = initial;
            for (Element element : elements.values()) {
                result = operation.invoke(result, element);
            }
            return (R) result;
        }

        @Override
        public ExecutionContext plus(ExecutionContext context) {
            Map<Key, Element> map = new LinkedHashMap<>(elements);
            map.putAll(of(context).elements);
            return from(map);
        }

        @Override
        public ExecutionContext minusKey(Key key) {
            Map<Key, Element> map = new LinkedHashMap<>(elements);
            map.remove(key);
            return from(map);
        }
    }
}
