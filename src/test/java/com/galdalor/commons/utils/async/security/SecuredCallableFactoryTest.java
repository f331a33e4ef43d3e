/*
 * Runs callables on a single-thread executor, so successive submissions share one worker thread
 * and can see what an earlier task left in its SecurityContextHolder. A wrapped callable is
 * expected to see the given context while it runs. By default the worker's context is cleared
 * afterwards; with the extra argument false it stays.
 */
package com.galdalor.commons.utils.async.security;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.context.SecurityContextImpl;
import org.springframework.security.authentication.TestingAuthenticationToken;

class SecuredCallableFactoryTest {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final SecurityContext context = new SecurityContextImpl(new TestingAuthenticationToken("user", "pw"));

    private final Callable<Authentication> currentAuthentication =
            () -> SecurityContextHolder.getContext().getAuthentication();

    @AfterAll
    static void stopWorker() {
        WORKER.shutdown();
    }

    @Test
    void contextIsSetOnTheWorkerDuringTheCallAndClearedAfterwards() throws Exception {
        assertSame(context.getAuthentication(), WORKER.submit(
                SecuredCallableFactory.createCallableWithInheritableSecurityContext(currentAuthentication, context)).get());
        // A plain callable on the same worker now finds no authentication, which shows the wrapper
        // cleared the context after the call.
        assertNull(WORKER.submit(currentAuthentication).get());
    }

    @Test
    void contextStaysWhenClearingIsOff() throws Exception {
        WORKER.submit(SecuredCallableFactory.createCallableWithInheritableSecurityContext(
                currentAuthentication, context, false)).get();
        assertSame(context.getAuthentication(), WORKER.submit(currentAuthentication).get());
        // Clears the worker's context so the leftover authentication cannot reach later tests on
        // this shared executor.
        WORKER.submit(SecurityContextHolder::clearContext).get();
    }
}
