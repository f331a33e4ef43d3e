package com.galdalor.commons.utils.async.security;

import java.util.concurrent.Callable;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Factory that adds support for wrapping callable in a security-aware wrapper class.
 */
public class SecuredCallableFactory {

    /**
     * Wraps a callable in a security aware wrapper. The given context is set in the {@link SecurityContextHolder}
     * for the duration of the call and cleared afterwards.
     *
     * @param callable The Callable we wish to pass the SecurityContext to
     * @param securityContext Context to pass to the Callable
     * @return a Callable
     */
    public static <T> Callable<T> createCallableWithInheritableSecurityContext(
        final Callable<T> callable, final SecurityContext securityContext) {
        // Defaults to clearing the holder afterwards, so a pooled worker thread does not keep this
        // context for its next task.
        return createCallableWithInheritableSecurityContext(callable, securityContext, true);
    }
    
    /**
     * Passing false leaves the given context on the calling thread after the call returns; only
     * suitable when that thread owns it or overwrites it later.
     */
    public static <T> Callable<T> createCallableWithInheritableSecurityContext(
        final Callable<T> callable, final SecurityContext securityContext, final boolean clearContextAfterCall) {
        return new SecurityContextSecuredCallable<>(callable, securityContext, clearContextAfterCall);
    }
    
    /**
     * The context is captured when the wrapper is built and applied on whichever thread runs
     * call().
     */
    private static class SecurityContextSecuredCallable<T> implements Callable<T> {
        private final SecurityContext securityContext;
        private final Callable<T> delegateCallable;
        private final boolean clearContextAfterCall;

        private SecurityContextSecuredCallable(final Callable<T> delegateCallable, 
            final SecurityContext securityContext, final boolean clearContextAfterCall) {
            this.securityContext = securityContext;
            this.delegateCallable = delegateCallable;
            this.clearContextAfterCall = clearContextAfterCall;
        }
        
        @Override
        public T call() throws Exception {
            try {
                // The context is set inside the try, so even if the delegate throws, the finally
                // block still runs and the context is cleared.
                SecurityContextHolder.setContext(securityContext);
                return delegateCallable.call();
            } finally {
                // When clearing is off, the holder keeps this context and the thread's previous
                // context is not restored.
                if (clearContextAfterCall) {
                    SecurityContextHolder.clearContext();
                }
            }
        }
    }

}
