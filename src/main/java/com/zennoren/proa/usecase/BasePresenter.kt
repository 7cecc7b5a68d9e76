/*
 * Declares no members; it only gives presenters a common type.
 */
package com.zennoren.proa.usecase

interface BasePresenter
