/*
 * Q is contravariant, so a use case that accepts broader request values fits where narrower ones
 * are expected.
 */
package com.zennoren.proa.usecase

import io.reactivex.Flowable

/**
 * Builds the stream of one use case from its request values.
 */
abstract class BaseUseCase<in Q : BaseUseCase.RequestValues, P> {
    interface RequestValues

    abstract fun buildUseCase(requestValues: Q): Flowable<P>
}
