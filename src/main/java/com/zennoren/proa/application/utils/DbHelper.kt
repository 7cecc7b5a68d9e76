/*
 * Exposes queryWithTransaction as a companion-object function with an empty body.
 */
package com.zennoren.proa.application.utils

class DbHelper {

    companion object {
        fun queryWithTransaction() {

        }
    }

}
