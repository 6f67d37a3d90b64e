/*
 * Gson fills these from a reply's meta object; absent keys stay null.
 */
package com.dorteren.smartinsta.Model

import com.google.gson.annotations.SerializedName

/** Paging facts of a list reply. */
class Meta {
    @SerializedName("last_page")
    var lastPage: Int? = null
    /** The number of rows on all pages. */
    var total: Int? = null
}
