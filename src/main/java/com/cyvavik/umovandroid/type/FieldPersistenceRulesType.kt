/*
 * Maps field storage without or with its mask to codes 0 and 1.
 */
package com.cyvavik.umovandroid.type

enum class FieldPersistenceRulesType(val type: Int) {
    PERSISTENCE_WITHOUT_MASK(0),
    PERSISTENCE_WITH_MASK(1);

    companion object
}
