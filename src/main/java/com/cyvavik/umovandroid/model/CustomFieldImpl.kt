/*
 * Copies eleven properties of an existing CustomField into a new object when it is built, and
 * replaces default Java serialization with its own logic. writeObject writes those properties in a
 * fixed order. readObject reads them back in the same order and stores them through the
 * CustomField setters. The two methods must always be changed together.
 */
package com.cyvavik.umovandroid.model

import com.cyvavik.umovandroid.lib.vo.CustomField
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Vector

//This class is a CustomField, but is serializable too
class CustomFieldImpl(customField: CustomField) : CustomField(), java.io.Serializable {

    /**
     * The copy goes through the setters, so any logic in those setters also runs on the copied
     * values.
     */
    init {
        setIdentifiers(customField.identifiers)
        setValues(customField.values)
        setDescription(customField.description)
        setAllowedToView(customField.isAllowedToView)
        setType(customField.type)
        setValue(customField.value)
        setCentralId(customField.centralId)
        setCustomEntityId(customField.customEntityId)
        setDisplayOrder(customField.displayOrder)
        setActive(customField.isActive)
        setCustomEntityDataSourceId(customField.customEntityDataSourceId)
    }

    /**
     * Java serialization calls this instead of default field reading. Each read must match the
     * type and position of the write for it in writeObject, or later values are misread or an
     * exception is thrown.
     */
    @Throws(ClassNotFoundException::class, IOException::class)
    private fun readObject(ois: ObjectInputStream) {
        // The unchecked casts expect the Vectors written by writeObject, and any other object type
        // throws ClassCastException.
        val vectorIdentifiers = ois.readObject() as Vector<*>
        setIdentifiers(vectorIdentifiers)

        val values = ois.readObject() as Vector<*>
        setValues(values)

        val descriptionField = ois.readUTF()
        setDescription(descriptionField)

        val allowedToView = ois.readBoolean()
        setAllowedToView(allowedToView)

        val typeString = ois.readUTF()
        setType(typeString)

        val valueString = ois.readUTF()
        setValue(valueString)

        val centralIdLong = ois.readLong()
        setCentralId(centralIdLong)

        val customEntityIdLong = ois.readLong()
        setCustomEntityId(customEntityIdLong)

        val displayOrderInt = ois.readInt()
        setDisplayOrder(displayOrderInt)

        val isActiveBoolean = ois.readBoolean()
        setActive(isActiveBoolean)

        val customEntityDataSourceId = ois.readLong()
        setCustomEntityDataSourceId(customEntityDataSourceId)

    }

    /**
     * The write order here defines the stream layout that readObject depends on.
     */
    @Throws(IOException::class)
    private fun writeObject(ous: ObjectOutputStream) {
        ous.writeObject(identifiers)

        ous.writeObject(values)

        // writeUTF throws on a null string, so description, type and value must be set before
        // serializing. Each string is limited to 65535 encoded bytes.
        ous.writeUTF(description)

        ous.writeBoolean(isAllowedToView)

        ous.writeUTF(type)

        ous.writeUTF(value)

        ous.writeLong(centralId)

        ous.writeLong(customEntityId)

        ous.writeInt(displayOrder)

        ous.writeBoolean(isActive)

        ous.writeLong(customEntityDataSourceId)
    }

    companion object {
        /**
         * Fixed version number. Changing it makes objects serialized earlier fail to deserialize
         * with InvalidClassException.
         */
        private const val serialVersionUID = 1L
    }

}
