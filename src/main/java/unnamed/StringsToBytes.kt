package unnamed

fun concatToBytes(strings: Array<out String>): ByteArray {
	val totalSize = strings.sumOf { it.length }
	
	val bytes = ByteArray(totalSize)
	
	var pos = 0
	
	for (string in strings) {
		val lastIndex = string.length - 1
		// each char keeps only its low byte
		for (idx in 0..lastIndex) bytes[pos++] = (string[idx].code).toByte()
	}
	return bytes
}
