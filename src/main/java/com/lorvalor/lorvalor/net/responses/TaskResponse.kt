/*
 * Holds a task id and a completion flag; completed defaults to false.
 */
package com.lorvalor.lorvalor.net.responses

class TaskResponse(
        var id: String? = null,
        var completed: Boolean? = false
)
