package com.zennoren.proa.usecase

/**
 * The application module of the Dagger graphs is the holder of the application context.
 */
typealias AppModule = ContextHolder
