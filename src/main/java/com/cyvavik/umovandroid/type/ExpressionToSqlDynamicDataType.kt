/*
 * Names two kinds of dynamic data: item and custom entity.
 */
package com.cyvavik.umovandroid.type

enum class ExpressionToSqlDynamicDataType {
    ITEM,
    CUSTOMENTITY;

}
