package cc.ffmpeg.codec;

public class YuvUtils {

	static{
		// A failed load is only printed, so the class still loads, and each native method then
		// throws UnsatisfiedLinkError when called.
		try{
			System.loadLibrary("ffmpeg");
			System.loadLibrary("ffmpegUtils");
		}catch(UnsatisfiedLinkError e){
			System.out.println("loadLibrary(YuvUtils),"  + e.getMessage());
		}
	}
	
	/**
     * 图像格式转换 YUV420P to RGB24
     *       
     * @param pSrcYuv420p      源p图YUV数据
     * @param pDstRgb24        转换的RGB数据 
     * @param nWidth    图像宽度
     * @param nHeight   图像高度
     * 
     */
	public  native int yuv420p2rgb24(byte[] pSrcYuv420p, byte[] pDstRgb24, int nWidth, int nHeight);
	
	/**
     * 初始化图像转换参数
     *       
     * @param iwidth    源图像宽度
     * @param iheight   源图像高度
     * 
     */
	public  native int YuvUtilsInit(int iwidth, int iheight);
	
	/**
     * YuvUtils 结束
     *       
     */
	public native void YuvUtilsUninit();
}
