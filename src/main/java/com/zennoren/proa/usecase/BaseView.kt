/*
 * Declares only the presenter hook; T is left open for each screen.
 */
package com.zennoren.proa.usecase

/**
 * A screen driven by a presenter of type T, which hands itself over through setPresenter.
 */
interface BaseView<T> {
    fun setPresenter(presenter: T)
}
