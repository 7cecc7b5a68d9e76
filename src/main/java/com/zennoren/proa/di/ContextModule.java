/*
 * Wraps a ContextHolder, rejected at once if null, in a Provider that reads holder.getContext()
 * afresh on every get and fails if that is null, so a Context is never handed out as null.
 */
package com.zennoren.proa.di;

import android.content.Context;

import com.zennoren.proa.usecase.ContextHolder;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the held Context to the Dagger graphs.
 */
public final class ContextModule {
  private ContextModule() {}

  public static Provider<Context> provideContext(final ContextHolder holder) {
    Preconditions.checkNotNull(holder);
    return new Provider<Context>() {
      @Override
      public Context get() {
        return Preconditions.checkNotNull(
            holder.getContext(), "Cannot return null from a non-@Nullable @Provides method");
      }
    };
  }
}
