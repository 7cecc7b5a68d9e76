package com.zennoren.proa.application.event

/**
 * Base of the events sent through EventBus.
 */
open class Event
