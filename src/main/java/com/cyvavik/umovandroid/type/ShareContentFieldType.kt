/*
 * Defines a single share mode, sharing a multimedia URL.
 */
package com.cyvavik.umovandroid.type

enum class ShareContentFieldType {

    SHARE_MULTIMEDIA_URL;
}
