/*
 * Builds a Gson with the app's lenient adapters for primitive ints, boxed Booleans and List
 * subtypes, and checks how they read server values sent in the wrong shape.
 */
package com.obbevex.oa.http.json

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.obbevex.oa.bean.UpdateVersionDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JsonAdaptersTest {
    private val gson = GsonBuilder()
        .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerTypeAdapter())
        .registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())
        .registerTypeHierarchyAdapter(List::class.java, ListTypeAdapter())
        .create()

    @Test
    fun serverNumbersSentAsTextOrJunkStillParse() {
        val dto = gson.fromJson("""{"versionNumber":"101.9","isMust":"x","version":"1.0.1"}""", UpdateVersionDto::class.java)
        // The decimal string "101.9" truncates to 101 for an int field, junk text "x" reads as 0,
        // and plain strings pass through unchanged.
        assertEquals(101, dto.versionNumber)
        assertEquals(0, dto.isMust)
        assertEquals("1.0.1", dto.version)
    }

    @Test
    fun listsAndBooleansTolerateWrongShapes() {
        // The element type is the boxed Boolean, so the adapter registered for javaObjectType
        // handles each element.
        val type = TypeToken.getParameterized(List::class.java, java.lang.Boolean::class.java).type
        // 1 reads as true, "no" as false and an object as null, while a non-array where a list is
        // expected gives null instead of an exception.
        assertEquals(listOf(true, false, null), gson.fromJson<List<Boolean?>>("""[1, "no", {}]""", type))
        assertNull(gson.fromJson<List<Boolean>>("""{"a":1}""", type))
    }
}
