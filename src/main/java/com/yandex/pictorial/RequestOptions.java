package com.yandex.pictorial;

// The request options GlideRequests stores (the generated GlideOptions role): an Options2 of its own class.
public class RequestOptions extends Options2 {
}
