/*
 * Holds a reference to a user view and defines no behaviour of its own.
 */
package com.selnebex.dingchong.module.user

class UserViewHolder(val view: UserContract.View) {


}
