// Stand-in for the jph TakePhoto library: asked before each call on a bound TakePhoto whether the call may go ahead.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
