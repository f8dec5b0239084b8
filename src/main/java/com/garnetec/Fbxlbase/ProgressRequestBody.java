/*
 * Multipart request body that reports how many bytes it has written so far. writeTo hands the
 * parent's serialization a CountingOutputStream, which forwards each write to the real stream and
 * then gives the listener the running total.
 */
package com.garnetec.Fbxlbase;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

// 带进度的上传实体
// 用来监听上传进度
public class ProgressRequestBody extends MultipartEntity {

    // 进度回调接口
    private final ProgressListener listener;

    // 构造函数，参数传入进度回调
    public ProgressRequestBody(ProgressListener listener) {
        this.listener = listener;
    }

    // 重写进行写入，用计数输出流包装
    @Override
	public void writeTo(OutputStream outputStream) throws IOException {
		// Each writeTo call makes a new counter that starts at 0, so a body written twice counts
		// from zero again.
		super.writeTo(new CountingOutputStream(outputStream, listener));
	}

	// 这是我们自己定义的进度回调接口
    public interface ProgressListener {
        // 参数为当前已写入的字节数
        void onProgress(long byteNum);
    }
    
    public static class CountingOutputStream extends FilterOutputStream
    {
      private final ProgressRequestBody.ProgressListener listener;
      private long count;

      public CountingOutputStream(OutputStream outputStream, ProgressRequestBody.ProgressListener listener)
      {
        super(outputStream);
        this.listener = listener;
        this.count = 0L;
      }

      @Override
      public void write(byte[] buffer, int offset, int length)
        throws IOException
      {
        this.out.write(buffer, offset, length);
        // The count rises only after the underlying write returns, so a failing write reports
        // nothing; the listener is called once per chunk, not once per byte.
        this.count += length;
        this.listener.onProgress(this.count);
      }

      @Override
      public void write(int oneByte)
        throws IOException
      {
        this.out.write(oneByte);
        this.count += 1L;
        this.listener.onProgress(this.count);
      }
    } 

}
