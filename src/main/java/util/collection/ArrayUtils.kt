@file:JvmName("ArrayUtils")

package util.collection

/*
 * ArrayUtils contains some methods that you can call to find out
 * the most efficient increments by which to grow arrays.
 */
@JvmField
val EMPTY_INTS = IntArray(0)
@JvmField
val EMPTY_LONGS = LongArray(0)
@JvmField
val EMPTY_OBJECTS = arrayOfNulls<Any?>(0)
/**
 * Returns the smallest 2^i - 12 (i from 4 to 31) that holds need, e.g. 10 gives 20.
 */
fun idealByteArraySize(need: Int): Int {
    for (i in 4..31) if (need <= (1 shl i) - 12) return (1 shl i) - 12
    return need
}

/**
 * Given the current size of an int array, returns an ideal size to which the array should grow.
 */
fun idealIntArraySize(need: Int): Int {
    // Example: need 10 gives 40 bytes, then 52, then 13 ints.
    return idealByteArraySize(need * 4) / 4
}

/**
 * Given the current size of a long array, returns an ideal size to which the array should grow.
 */
fun idealLongArraySize(need: Int): Int {
    return idealByteArraySize(need * 8) / 8
}

/**
 * Binary search for a given value in an array. This has the same contract as JDK's
 * [java.util.Arrays.binarySearch]
 */
fun binarySearchInts(array: IntArray, size: Int, value: Int): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        // ushr keeps the midpoint right even when lo + hi overflows Int.
        val mid = (lo + hi) ushr 1
        val midVal = array[mid]
        if (midVal < value) {
            lo = mid + 1
        } else if (midVal > value) {
            hi = mid - 1
        } else {
            return mid // value found
        }
    }
    // Equals -(insertion point) - 1, so a miss is negative; size 0 gives -1.
    return lo.inv() // value not present
}

/**
 * Binary search for a given value in an array. This has the same contract as JDK's
 * [java.util.Arrays.binarySearch]
 */
fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
    var lo = 0
    var hi = size - 1
    while (lo <= hi) {
        val mid = (lo + hi) ushr 1
        val midVal = array[mid]
        if (midVal < value) {
            lo = mid + 1
        } else if (midVal > value) {
            hi = mid - 1
        } else {
            return mid // value found
        }
    }
    return lo.inv() // value not present
}

/**
 * Checks if two objects are equal.
 */
fun equalObjects(one: Any?, two: Any?): Boolean {
    return one == two
}
