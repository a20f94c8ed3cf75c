package com.yandex.pictorial;

import java.util.Iterator;

public interface IteratorSource<T>
{
	Iterator<T> iterator();
}
