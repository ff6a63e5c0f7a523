package unnamed;

/**
 * 对象池：预先创建对象，按顺序取用
 */
public abstract class ObjectPool<E> {
	private final Object[] items;
	private final Object[] outBuffer;
	private final int capacity;
	private int cursor;

	public ObjectPool(int capacity, int outBufferCapacity) {
		this.capacity = capacity;
		items = new Object[capacity];
		for (int i = 0; i < capacity; i++) {
			items[i] = createItem();
		}
		cursor = 0;

		outBuffer = new Object[outBufferCapacity];
	}

	/**
	 * 倒带 回滚
	 */
	public final void rewind(int times) {
		cursor -= times;
	}

	/**
	 * Take a batch of items from this pool.
	 *
	 * @param count The number of items to take.
	 * @return The shared output buffer holding the taken items in its first {@code count} slots.
	 */
	public final E[] takeBatch(int count) {
		System.arraycopy(items, cursor, outBuffer, 0, count);
		cursor += count;
		return (E[]) outBuffer;
	}

	/**
	 * Take a single item from this pool.
	 *
	 * @return The taken item.
	 */
	public final E take() {
		return (E) items[cursor++];
	}

	/**
	 * 创建池中的一个对象
	 */
	public abstract E createItem();
}
