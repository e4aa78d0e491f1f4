package com.melnerio.model

import I6.b_2

/**
 * params is typed Any?, so any request object can be nested.
 */
data class RequestGeneral(
    @b_2("method") private var method: String? = null,
    @b_2("params") private var params: Any? = null

)
