package com.norvarel.open.qbase.videoplayer.ijk;

import android.content.res.AssetFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Feeds an asset's bytes to the player, read at the offsets it asks for.
 */
public class RawDataSourceProvider implements IMediaDataSource {

    private final AssetFileDescriptor descriptor;
    private final FileChannel channel;

    public RawDataSourceProvider(AssetFileDescriptor descriptor) {
        this.descriptor = descriptor;
        this.channel = new FileInputStream(descriptor.getFileDescriptor()).getChannel();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // -1 tells the player there is no more data.
        if (position >= getSize()) {
            return -1;
        }
        // Keeps a read inside this asset. With length 10000, position 8000 and size 4096, only
        // 2000 bytes are read.
        size = (int) Math.min(size, getSize() - position);
        // A positional read leaves the channel's own position alone. The start offset is added
        // because the asset may begin partway into a larger file.
        return channel.read(ByteBuffer.wrap(buffer, offset, size), descriptor.getStartOffset() + position);
    }

    @Override
    public long getSize() {
        return descriptor.getLength();
    }

    @Override
    public void close() throws IOException {
        // The channel is closed before the descriptor it was opened on.
        channel.close();
        descriptor.close();
    }
}
