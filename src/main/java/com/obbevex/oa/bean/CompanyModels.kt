/*
 * Pairs a company name with an id; the name defaults to null, the id to 0.
 */
package com.obbevex.oa.bean

data class CompanyModels(
        var companyName: String? = null,
        var id: Int? = 0
)
