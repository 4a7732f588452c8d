/*
 * Delegates to the image loader's MD5 naming, so a URL maps to the same file name the loader uses
 * in its disk cache. Other code can then locate a cached image from its URL.
 */
package fenvatro.seltavio.tools;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * 图片地址对应的磁盘缓存文件名，与图片加载器的缓存命名（Md5FileNameGenerator）相同
 */
public class URLFileNameGenerator implements FileNameGenerator {
	private final FileNameGenerator md5 = new Md5FileNameGenerator();

	@Override
	public String generate(String imageUri) {
		return md5.generate(imageUri);
	}
}
