// Stand-in for XXPermissions (com.hjq.permissions): the answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** All requested permissions are granted (all is true). */
    void hasPermission(List<String> granted, boolean all);

    /** Some were denied; quick is true when one of them is denied for good (no rationale to show). */
    void noPermission(List<String> denied, boolean quick);
}
