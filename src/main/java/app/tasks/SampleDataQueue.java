/*
 * Buffers sample bytes in a singly linked chain of AllocationNode objects, each covering stream
 * positions from offset to end and backed, once written to, by an AllocationBlock borrowed from
 * the shared BlockAllocator. reserveWritable gives the write node a block and links the next node.
 * The static read helpers walk the chain from any node to copy bytes out, and readSampleData uses
 * them to strip an optional encryption header and supplemental-data length before copying the
 * payload. discardTo and recycleNodes hand blocks back to the allocator pool under its lock;
 * firstNode, lastReadNode and writeNode all point into the same chain.
 */
package app.tasks;

import android.media.MediaCodec;

import app.media.codec.CryptoPatternHolder;
import app.media.codec.TrackFormat;

import allocation.AllocationBlock;
import allocation.BlockAllocator;

import util.MediaUtil;
import util.ParsableByteArray;

import compat.BillingUtils;

import decoder.CryptoInfoHolder;
import decoder.DecoderInputBuffer;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class SampleDataQueue {

    /**
     * Block size read once from the allocator; each new node is created with this span.
     */
    public final int allocationLength;
    public final BlockAllocator allocator;
    public AllocationNode firstNode;
    public AllocationNode lastReadNode;
    /**
     * Stream position from which reserveWritable measures the space left in the write node.
     */
    public long readPosition;
    public final ParsableByteArray scratch;
    public AllocationNode writeNode;

    public SampleDataQueue(BlockAllocator allocator) {
        this.allocator = allocator;
        this.allocationLength = allocator.blockSize;
        this.scratch = new ParsableByteArray(32);
        AllocationNode allocationNode = new AllocationNode(0L, this.allocationLength);
        this.firstNode = allocationNode;
        this.lastReadNode = allocationNode;
        this.writeNode = allocationNode;
    }

    /**
     * Copies length bytes starting at the absolute stream position into byteBuffer, first skipping
     * nodes whose end is at or before position, then taking as much as each node still holds.
     * Example: with 128-byte nodes, position 100 and length 50 copy 28 bytes from the first node
     * and 22 from the next. Returns the node where reading stopped so the caller can continue from
     * it; the chain must already hold every requested byte.
     */
    public static AllocationNode readToBuffer(AllocationNode allocationNode, long position, ByteBuffer byteBuffer, int length) {

        AllocationNode localNode = allocationNode;

        // Находим узел, где находится позиция position
        while (position >= localNode.end) {
            localNode = (AllocationNode) localNode.next;
        }

        // Читаем данные по length байт
        while (length > 0) {
            int min = Math.min(length, (int) (localNode.end - position));
            AllocationBlock allocationBlock = (AllocationBlock) localNode.allocation;
            // The block's own offset plus how far position lies into the node gives the index in
            // the backing array.
            byteBuffer.put(allocationBlock.data, allocationBlock.offset + ((int) (position - localNode.offset)), min);
            length -= min;
            position += min;
            // The walk moves on only once a node is used up, so a read ending exactly on a
            // boundary returns the following node.
            if (position == localNode.end) {
                localNode = (AllocationNode) localNode.next;
            }
        }

        return localNode;
    }

    /**
     * Same walk as readToBuffer but into a byte array filled from index 0; length - bytesRead is
     * how many bytes are already in place.
     */
    public static AllocationNode readToArray(AllocationNode allocationNode, long position, byte[] target, int length) {
        AllocationNode localNode = allocationNode;

        // 1. Найти узел, содержащий позицию position
        while (position >= localNode.end) {
            localNode = (AllocationNode) localNode.next;
        }

        int bytesRead = length;

        // 2. Копировать данные до полного прочитания
        while (bytesRead > 0) {
            // Максимум, который помещается в текущий узел
            int copySize = Math.min(bytesRead, (int) (localNode.end - position));

            AllocationBlock allocationBlock = (AllocationBlock) localNode.allocation;

            // Копируем данные
            System.arraycopy(
                    allocationBlock.data,
                    allocationBlock.offset + ((int) (position - localNode.offset)),
                    target,
                    length - bytesRead,
                    copySize
            );

            bytesRead -= copySize;
            position += copySize;

            // Если дошли до конца текущего узла — переходим к следующему
            if (position == localNode.end) {
                localNode = (AllocationNode) localNode.next;
            }
        }

        return localNode;
    }

    /**
     * Copies one sample into decoderInputBuffer, starting at sampleHolder.position and taking
     * sampleHolder.size bytes. Header bytes read along the way advance sampleHolder.position and
     * shrink sampleHolder.size, so the final payload read covers only what is left. Returns the
     * node where reading ended.
     */
    public static AllocationNode readSampleData(AllocationNode allocationNode, DecoderInputBuffer decoderInputBuffer, SampleHolder sampleHolder, ParsableByteArray parsableByteArray) {

        // === Шифрование ===
        if (decoderInputBuffer.hasFlag(1073741824)) {

            long position = sampleHolder.position;
            parsableByteArray.reserve(1);

            // 1. Читаем 1 байт: флаг sub-samples и размер IV
            AllocationNode readResult = readToArray(allocationNode, position, parsableByteArray.data, 1);
            position++;
            byte signalByte = parsableByteArray.data[0];

            // Example: a signal byte of 0x88 turns sub-samples on and gives an 8-byte IV.
            boolean useSubSampleEncryption = (signalByte & 0x80) != 0;       // Проверка флага 0x80
            int ivSize = signalByte & 0x7F;                                  // Последние 7 бит — размер IV

            CryptoInfoHolder cryptoInfo = decoderInputBuffer.cryptoInfo;
            if (cryptoInfo.iv == null) {
                cryptoInfo.iv = new byte[16];
            } else {
                // A reused IV is zeroed because a shorter IV read below leaves the array's tail
                // untouched.
                Arrays.fill(cryptoInfo.iv, (byte) 0);
            }

            // 2. Читаем IV
            allocationNode = readToArray(readResult, position, cryptoInfo.iv, Math.min(ivSize, cryptoInfo.iv.length));
            position += ivSize;

            int subSampleCount;
            int[] clearBytes;
            int[] encryptedBytes;

            // 3. Если sub-sample включён
            if (useSubSampleEncryption) {

                parsableByteArray.reserve(2);
                allocationNode = readToArray(allocationNode, position, parsableByteArray.data, 2);
                position += 2;
                subSampleCount = parsableByteArray.readUnsignedShort();

                clearBytes = cryptoInfo.clearBytes;
                // Existing arrays are reused when large enough, so they may be longer than
                // subSampleCount; subSampleCount, not the array length, says how many entries
                // count.
                if (clearBytes == null || clearBytes.length < subSampleCount) {
                    clearBytes = new int[subSampleCount];
                }
                encryptedBytes = cryptoInfo.encryptedBytes;
                if (encryptedBytes == null || encryptedBytes.length < subSampleCount) {
                    encryptedBytes = new int[subSampleCount];
                }

                // 4. Читаем все записи sub-sample
                int dataLength = subSampleCount * 6;
                parsableByteArray.reserve(dataLength);
                allocationNode = readToArray(allocationNode, position, parsableByteArray.data, dataLength);
                position += dataLength;

                // Parsing restarts at index 0 of the scratch array, where readToArray placed the
                // first entry.
                parsableByteArray.setPosition(0);
                for (int i = 0; i < subSampleCount; i++) {
                    clearBytes[i] = parsableByteArray.readUnsignedShort();
                    encryptedBytes[i] = parsableByteArray.readInt();
                }
            } else {
                // Весь sample зашифрован
                clearBytes = cryptoInfo.clearBytes;
                if (clearBytes == null || clearBytes.length < 1) {
                    clearBytes = new int[1];
                }
                encryptedBytes = cryptoInfo.encryptedBytes;
                if (encryptedBytes == null || encryptedBytes.length < 1) {
                    encryptedBytes = new int[1];
                }

                // Without a sub-sample table the rest of the sample is one encrypted run. Example:
                // size 1000 with a 1-byte signal and an 8-byte IV gives 991 encrypted bytes and 0
                // clear bytes.
                encryptedBytes[0] = sampleHolder.size - (int) (position - sampleHolder.position);
                subSampleCount = 1;
                clearBytes[0] = 0;
            }

            // 5. Формируем CryptoInfo
            TrackFormat trackFormat = (TrackFormat) sampleHolder.cryptoFormat;

            cryptoInfo.subSampleCount = subSampleCount;          // количество sub-samples
            cryptoInfo.clearBytes = clearBytes;                  // не зашифрованные байты
            cryptoInfo.encryptedBytes = encryptedBytes;          // зашифрованные байты
            cryptoInfo.key = trackFormat.encryptionKey;          // ключ
            cryptoInfo.iv = cryptoInfo.iv;                       // IV
            cryptoInfo.mode = trackFormat.cryptoMode;            // режим
            cryptoInfo.encryptedBlocks = trackFormat.encryptedBlocks; // блоки шифрования
            cryptoInfo.clearBlocks = trackFormat.clearBlocks;    // не зашифрованные блоки

            // The same values are mirrored into the platform MediaCodec.CryptoInfo held by
            // cryptoInfo.
            MediaCodec.CryptoInfo frameworkInfo = cryptoInfo.frameworkInfo;
            frameworkInfo.numSubSamples = cryptoInfo.subSampleCount;
            frameworkInfo.numBytesOfClearData = cryptoInfo.clearBytes;
            frameworkInfo.numBytesOfEncryptedData = cryptoInfo.encryptedBytes;
            frameworkInfo.key = cryptoInfo.key;
            frameworkInfo.iv = cryptoInfo.iv;
            frameworkInfo.mode = cryptoInfo.mode;

            // MediaCodec.CryptoInfo.Pattern exists only from API 24, so the block counts are
            // applied to the pattern only there.
            if (MediaUtil.SDK_INT >= 24) {
                // 7. Корректируем паттерн шифрования
                CryptoPatternHolder patternHolder = cryptoInfo.patternHolder;
                patternHolder.getClass();
                MediaCodec.CryptoInfo.Pattern pattern = (MediaCodec.CryptoInfo.Pattern) patternHolder.pattern;
                BillingUtils.setPattern(pattern, cryptoInfo.encryptedBlocks, cryptoInfo.clearBlocks);
                MediaCodec.CryptoInfo cryptoInfoObj = (MediaCodec.CryptoInfo) patternHolder.cryptoInfo;
                BillingUtils.setPatternInfo(cryptoInfoObj, (MediaCodec.CryptoInfo.Pattern) patternHolder.pattern);
            }

            // 8. Обновляем sampleHolder
            long oldPosition = sampleHolder.position;
            // Moving past the header keeps later reads and the remaining size pointing at the
            // payload only.
            int processedSize = (int) (position - oldPosition);
            sampleHolder.position = oldPosition + processedSize;
            sampleHolder.size -= processedSize;
        }

        // === Дополнительные данные ===
        if (decoderInputBuffer.hasFlag(268435456)) {

            parsableByteArray.reserve(4);
            allocationNode = readToArray(allocationNode, sampleHolder.position, parsableByteArray.data, 4);

            int supplementalLength = parsableByteArray.readInt();
            sampleHolder.position += 4;
            sampleHolder.size -= 4;
            // The length is clamped between 0 and the bytes left. Example: size 500 leaves 496
            // after the prefix; a length of 100 puts 100 bytes in data and the other 396 in
            // supplementalData.
            supplementalLength = Math.max(0, Math.min(supplementalLength, sampleHolder.size));

            decoderInputBuffer.ensureSpaceForWrite(supplementalLength);
            allocationNode = readToBuffer(allocationNode, sampleHolder.position, decoderInputBuffer.data, supplementalLength);

            sampleHolder.position += supplementalLength;
            sampleHolder.size -= supplementalLength;

            ByteBuffer supplementalData = decoderInputBuffer.supplementalData;
            // A new buffer is allocated only when none exists or it is too small; otherwise the
            // old one is cleared and reused.
            if (supplementalData == null || supplementalData.capacity() < sampleHolder.size) {
                decoderInputBuffer.supplementalData = ByteBuffer.allocate(sampleHolder.size);
            } else {
                decoderInputBuffer.supplementalData.clear();
            }

            return readToBuffer(allocationNode, sampleHolder.position, decoderInputBuffer.supplementalData, sampleHolder.size);
        }

        // === Обычный путь ===
        decoderInputBuffer.ensureSpaceForWrite(sampleHolder.size);
        return readToBuffer(allocationNode, sampleHolder.position, decoderInputBuffer.data, sampleHolder.size);
    }

    /**
     * Returns to the pool the block of the given node and of each following node, stopping at the
     * chain's end or at the first node with no block. The pushes and count updates run under the
     * allocator's lock, and notifyAll wakes any thread waiting on it. Only the given node is reset
     * afterwards; nothing happens when it has no block.
     */
    public final void recycleNodes(AllocationNode allocationNode) {
        if ((AllocationBlock) allocationNode.allocation == null) {
            return;
        }
        BlockAllocator blockAllocator = this.allocator;
        synchronized (blockAllocator) {
            AllocationNode node = allocationNode;
            while (node != null) {
                AllocationBlock[] pool = blockAllocator.pool;
                int index = blockAllocator.availableCount;
                blockAllocator.availableCount = index + 1;
                AllocationBlock allocationBlock = (AllocationBlock) node.allocation;
                allocationBlock.getClass();
                // Pushes onto the top of the pool stack; reserveWritable pops from the same end.
                pool[index] = allocationBlock;
                blockAllocator.allocatedCount--;
                node = (AllocationNode) node.next;
                // Останавливаемся на первом узле без выделенного блока
                if (node != null && (AllocationBlock) node.allocation == null) {
                    node = null;
                }
            }
            blockAllocator.notifyAll();
        }
        allocationNode.allocation = null;
        allocationNode.next = null;
    }

    /**
     * Frees every node lying wholly before position, returning its block and moving firstNode
     * forward; -1 means nothing to discard. Example: with 128-byte nodes from 0, position 300
     * frees the nodes ending at 128 and 256 and leaves firstNode at the one starting at 256.
     */
    public final void discardTo(long position) {
        if (position == -1) {
            return;
        }
        AllocationNode allocationNode;
        while (true) {
            allocationNode = this.firstNode;
            if (position < allocationNode.end) {
                break;
            }
            BlockAllocator blockAllocator = this.allocator;
            AllocationBlock allocationBlock = (AllocationBlock) allocationNode.allocation;
            synchronized (blockAllocator) {
                AllocationBlock[] pool = blockAllocator.pool;
                int index = blockAllocator.availableCount;
                blockAllocator.availableCount = index + 1;
                pool[index] = allocationBlock;
                blockAllocator.allocatedCount--;
                blockAllocator.notifyAll();
            }
            AllocationNode discardedNode = this.firstNode;
            discardedNode.allocation = null;
            AllocationNode nextNode = (AllocationNode) discardedNode.next;
            discardedNode.next = null;
            this.firstNode = nextNode;
        }
        // lastReadNode is pulled up to the new first node if it pointed at a freed one, so reads
        // never start from a released block.
        if (this.lastReadNode.offset < allocationNode.offset) {
            this.lastReadNode = allocationNode;
        }
    }

    /**
     * Makes sure the write node has a block, then returns how many of length bytes fit, counted
     * from readPosition to the node's end. A free block is popped from the pool and its slot
     * cleared, or else a new one is made, and the pool array doubles once allocatedCount exceeds
     * its length. An empty node starting at the write node's end is then linked after it.
     */
    public final int reserveWritable(int length) {
        AllocationNode allocationNode = this.writeNode;

        // Если блок ещё не выделен — выделяем
        if ((AllocationBlock) allocationNode.allocation == null) {
            BlockAllocator blockAllocator = this.allocator;
            AllocationBlock allocationBlock;

            synchronized (blockAllocator) {
                // allocatedCount is raised before the pool is checked, so the growth test below
                // already counts this block.
                int allocatedCount = ++blockAllocator.allocatedCount;
                int availableCount = blockAllocator.availableCount;

                if (availableCount > 0) {
                    AllocationBlock[] pool = blockAllocator.pool;
                    int index = --availableCount;
                    blockAllocator.availableCount = index;
                    allocationBlock = pool[index];
                    allocationBlock.getClass();
                    blockAllocator.pool[blockAllocator.availableCount] = null;
                } else {
                    allocationBlock = new AllocationBlock(new byte[blockAllocator.blockSize], 0);
                    AllocationBlock[] pool = blockAllocator.pool;
                    if (allocatedCount > pool.length) {
                        blockAllocator.pool = Arrays.copyOf(pool, pool.length * 2);
                    }
                }
            }
            AllocationNode nextNode = new AllocationNode(this.writeNode.end, this.allocationLength);
            allocationNode.allocation = allocationBlock;
            allocationNode.next = nextNode;
        }

        // Доступное место в текущем блоке = min(запрошено, остаток до конца)
        return Math.min(length, (int) (this.writeNode.end - this.readPosition));
    }
}
