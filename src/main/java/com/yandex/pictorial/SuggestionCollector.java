/*
 * Callback interface for linking two suggestions together under a model descriptor, or for pairing
 * a single suggestion with a value invoker.
 */
package com.yandex.pictorial;

public interface SuggestionCollector
{
	void attachInvoker( Suggestion suggestion, ValueInvoker valueInvoker );
	
	void linkSuggestions( Suggestion suggestion, Suggestion suggestion2, ModelDescriptor modelDescriptor );
	
	void bindInvoker( Suggestion suggestion, ValueInvoker valueInvoker );
}
