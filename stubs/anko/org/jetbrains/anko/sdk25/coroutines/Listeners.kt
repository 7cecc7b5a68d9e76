// Stand-in for Anko's sdk25-coroutines module (org.jetbrains.anko.sdk25.coroutines): listeners whose handlers run as coroutines.
package org.jetbrains.anko.sdk25.coroutines

import android.view.View
import android.widget.CompoundButton
import android.widget.RadioGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** On each click, launches [handler] on the main thread with the clicked view. */
@OptIn(DelicateCoroutinesApi::class)
fun View.onClick(handler: suspend CoroutineScope.(v: View?) -> Unit) {
    // No dispatcher can be chosen in this stub, and each handler here always runs on
    // Dispatchers.Main; Anko's versions take a coroutine context argument that defaults to the
    // main thread.
    setOnClickListener { v ->
        GlobalScope.launch(Dispatchers.Main) { handler(v) }
    }
}

/** On each change of checked state, launches [handler] on the main thread with the button and its new state. */
@OptIn(DelicateCoroutinesApi::class)
fun CompoundButton.onCheckedChange(
        handler: suspend CoroutineScope.(buttonView: CompoundButton?, isChecked: Boolean) -> Unit
) {
    setOnCheckedChangeListener { buttonView, isChecked ->
        GlobalScope.launch(Dispatchers.Main) { handler(buttonView, isChecked) }
    }
}

/** On each change of the checked button, launches [handler] on the main thread with the group and the new checked id. */
@OptIn(DelicateCoroutinesApi::class)
fun RadioGroup.onCheckedChange(
        handler: suspend CoroutineScope.(group: RadioGroup?, checkedId: Int) -> Unit
) {
    setOnCheckedChangeListener { group, checkedId ->
        GlobalScope.launch(Dispatchers.Main) { handler(group, checkedId) }
    }
}
