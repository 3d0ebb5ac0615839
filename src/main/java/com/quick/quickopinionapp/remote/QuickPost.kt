/*
 * Immutable pair of a title and notes, both private and set only at construction.
 */
package com.quick.quickopinionapp.remote

class QuickPost(
    private val title: String,
    private val notes: String
)
