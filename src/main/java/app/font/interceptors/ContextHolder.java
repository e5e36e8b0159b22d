/*
 * The constructor stores the shared default ChapterActionCallback, a fresh HandlerHolder and a new
 * IndexedAction built with 6. It also builds a coroutine context from the static error handler
 * element and a shared dispatcher, and creates a scope from it.
 */
package app.font.interceptors;

import actions.IndexedAction;

import app.preference.ChapterActionCallback;

import coroutines.Dispatcher;
import coroutines.JobElement;
import coroutines.ScopeFactory;

import dispatch.DispatcherHolder;

import app.ui2.MultiFunction;

import loaders.FontLoader;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ContextHolder implements ActivityNavigator {
    public final ChapterActionCallback fontScope;
    public final HandlerHolder handlerHolder;
    public final IndexedAction channel;

    public ContextHolder(FontLoader fontLoader, AndroidFontResolveInterceptor androidFontResolveInterceptor) {
        ChapterActionCallback chapterActionCallback = Defaults.defaultValues;
        Object errorHandler = HandlerHolder.errorHandler;
        ChapterActionCallback chapterActionCallback2 = Defaults.defaultValues;
        EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
        HandlerHolder handlerHolder = new HandlerHolder();
        Dispatcher dispatcher = DispatcherHolder.dispatcher;
        ErrorHandlerElement handler = HandlerHolder.errorHandler;
        // The handler element and dispatcher are combined first; adding EmptyCoroutineContext
        // leaves that combination unchanged.
        CoroutineContext context = CoroutineContext.Element.DefaultImpls.c(handler, dispatcher).plus(emptyContext);
        // A JobElement built with null is added before the scope is created; the resulting scope
        // is not kept in any field.
        ScopeFactory.createScope(context.plus(new JobElement(null)));
        IndexedAction action = new IndexedAction(6);
        this.fontScope = chapterActionCallback;
        this.handlerHolder = handlerHolder;
        this.channel = action;
        // Passes this holder and 8 to a new MultiFunction, whose instance is not stored.
        new MultiFunction(this, 8);
    }
}
