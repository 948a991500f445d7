/*
 * Converts images into 16384-byte arrays of color indexes by matching each pixel to the nearest
 * entry of a fixed RGB table. fillImage rescales any image to 128x128 so that getByte can read
 * every pixel. getByte then walks the pixels row by row and calls getIndexOfTheRGB once for each
 * pixel. The only shared state is the static colorMap, which is filled once when the class loads
 * and read on every match.
 */
package pro.obribex.plugin.spongepixelpay.utils;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.spongepowered.api.util.Color;

public class MapUtils {
	
	/**
	 * Keys run without gaps from 4 through 207, which makes 204 entries. Each value is a
	 * three-element {red, green, blue} array with components from 0 to 255. The map is public and
	 * mutable, so any change made elsewhere alters every later match, and an empty map would make
	 * getIndexOfTheRGB throw from Collections.min.
	 */
	public static Map<Integer, int[]> colorMap = new HashMap<Integer, int[]>();
	
	static {
		// Entries are inserted in key order, but HashMap iteration order, not insertion order,
		// decides which entry wins when several are equally close to a pixel.
		colorMap.put(4, new int[]{89, 125, 39});
		colorMap.put(5, new int[]{109, 153, 48});
		colorMap.put(6, new int[]{127, 178, 56});
		colorMap.put(7, new int[]{67, 94, 29});
		colorMap.put(8, new int[]{174, 164, 115});
		colorMap.put(9, new int[]{213, 201, 140});
		colorMap.put(10, new int[]{247, 233, 163});
		colorMap.put(11, new int[]{130, 123, 86});
		colorMap.put(12, new int[]{140, 140, 140});
		colorMap.put(13, new int[]{171, 171, 171});
		colorMap.put(14, new int[]{199, 199, 199});
		colorMap.put(15, new int[]{105, 105, 105});
		colorMap.put(16, new int[]{180, 0, 0});
		colorMap.put(17, new int[]{220, 0, 0});
		colorMap.put(18, new int[]{255, 0, 0});
		colorMap.put(19, new int[]{135, 0, 0});
		colorMap.put(20, new int[]{112, 112, 180});
		colorMap.put(21, new int[]{138, 138, 220});
		colorMap.put(22, new int[]{160, 160, 255});
		colorMap.put(23, new int[]{84, 84, 135});
		colorMap.put(24, new int[]{117, 117, 117});
		colorMap.put(25, new int[]{144, 144, 144});
		colorMap.put(26, new int[]{167, 167, 167});
		colorMap.put(27, new int[]{88, 88, 88});
		colorMap.put(28, new int[]{0, 87, 0});
		colorMap.put(29, new int[]{0, 106, 0});
		colorMap.put(30, new int[]{0, 124, 0});
		colorMap.put(31, new int[]{0, 65, 0});
		colorMap.put(32, new int[]{180, 180, 180});
		colorMap.put(33, new int[]{220, 220, 220});
		colorMap.put(34, new int[]{255, 255, 255});
		colorMap.put(35, new int[]{135, 135, 135});
		colorMap.put(36, new int[]{115, 118, 129});
		colorMap.put(37, new int[]{141, 144, 158});
		colorMap.put(38, new int[]{164, 168, 184});
		colorMap.put(39, new int[]{86, 88, 97});
		colorMap.put(40, new int[]{106, 76, 54});
		colorMap.put(41, new int[]{130, 94, 66});
		colorMap.put(42, new int[]{151, 109, 77});
		colorMap.put(43, new int[]{79, 57, 40});
		colorMap.put(44, new int[]{79, 79, 79});
		colorMap.put(45, new int[]{96, 96, 96});
		colorMap.put(46, new int[]{112, 112, 112});
		colorMap.put(47, new int[]{59, 59, 59});
		colorMap.put(48, new int[]{45, 45, 180});
		colorMap.put(49, new int[]{55, 55, 220});
		colorMap.put(50, new int[]{64, 64, 255});
		colorMap.put(51, new int[]{33, 33, 135});
		colorMap.put(52, new int[]{100, 84, 50});
		colorMap.put(53, new int[]{123, 102, 62});
		colorMap.put(54, new int[]{143, 119, 72});
		colorMap.put(55, new int[]{75, 63, 38});
		colorMap.put(56, new int[]{180, 177, 172});
		colorMap.put(57, new int[]{220, 217, 211});
		colorMap.put(58, new int[]{255, 252, 245});
		colorMap.put(59, new int[]{135, 133, 129});
		colorMap.put(60, new int[]{152, 89, 36});
		colorMap.put(61, new int[]{186, 109, 44});
		colorMap.put(62, new int[]{216, 127, 51});
		colorMap.put(63, new int[]{114, 67, 27});
		colorMap.put(64, new int[]{125, 53, 152});
		colorMap.put(65, new int[]{153, 65, 186});
		colorMap.put(66, new int[]{178, 76, 216});
		colorMap.put(67, new int[]{94, 40, 114});
		colorMap.put(68, new int[]{72, 108, 152});
		colorMap.put(69, new int[]{88, 132, 186});
		colorMap.put(70, new int[]{102, 153, 216});
		colorMap.put(71, new int[]{54, 81, 114});
		colorMap.put(72, new int[]{161, 161, 36});
		colorMap.put(73, new int[]{197, 197, 44});
		colorMap.put(74, new int[]{229, 229, 51});
		colorMap.put(75, new int[]{121, 121, 27});
		colorMap.put(76, new int[]{89, 144, 17});
		colorMap.put(77, new int[]{109, 176, 21});
		colorMap.put(78, new int[]{127, 204, 25});
		colorMap.put(79, new int[]{67, 108, 13});
		colorMap.put(80, new int[]{170, 89, 116});
		colorMap.put(81, new int[]{208, 109, 142});
		colorMap.put(82, new int[]{242, 127, 165});
		colorMap.put(83, new int[]{128, 67, 87});
		colorMap.put(84, new int[]{53, 53, 53});
		colorMap.put(85, new int[]{65, 65, 65});
		colorMap.put(86, new int[]{76, 76, 76});
		colorMap.put(87, new int[]{40, 40, 40});
		colorMap.put(88, new int[]{108, 108, 108});
		colorMap.put(89, new int[]{132, 132, 132});
		colorMap.put(90, new int[]{153, 153, 153});
		colorMap.put(91, new int[]{81, 81, 81});
		colorMap.put(92, new int[]{53, 89, 108});
		colorMap.put(93, new int[]{65, 109, 132});
		colorMap.put(94, new int[]{76, 127, 153});
		colorMap.put(95, new int[]{40, 67, 81});
		colorMap.put(96, new int[]{89, 44, 125});
		colorMap.put(97, new int[]{109, 54, 153});
		colorMap.put(98, new int[]{127, 63, 178});
		colorMap.put(99, new int[]{67, 33, 94});
		colorMap.put(100, new int[]{36, 53, 125});
		colorMap.put(101, new int[]{44, 65, 153});
		colorMap.put(102, new int[]{51, 76, 178});
		colorMap.put(103, new int[]{27, 40, 94});
		colorMap.put(104, new int[]{72, 53, 36});
		colorMap.put(105, new int[]{88, 65, 44});
		colorMap.put(106, new int[]{102, 76, 51});
		colorMap.put(107, new int[]{54, 40, 27});
		colorMap.put(108, new int[]{72, 89, 36});
		colorMap.put(109, new int[]{88, 109, 44});
		colorMap.put(110, new int[]{102, 127, 51});
		colorMap.put(111, new int[]{54, 67, 27});
		colorMap.put(112, new int[]{108, 36, 36});
		colorMap.put(113, new int[]{132, 44, 44});
		colorMap.put(114, new int[]{153, 51, 51});
		colorMap.put(115, new int[]{81, 27, 27});
		colorMap.put(116, new int[]{17, 17, 17});
		colorMap.put(117, new int[]{21, 21, 21});
		colorMap.put(118, new int[]{25, 25, 25});
		colorMap.put(119, new int[]{13, 13, 13});
		colorMap.put(120, new int[]{176, 168, 54});
		colorMap.put(121, new int[]{215, 205, 66});
		colorMap.put(122, new int[]{250, 238, 77});
		colorMap.put(123, new int[]{132, 126, 40});
		colorMap.put(124, new int[]{64, 154, 150});
		colorMap.put(125, new int[]{79, 188, 183});
		colorMap.put(126, new int[]{92, 219, 213});
		colorMap.put(127, new int[]{48, 115, 112});
		colorMap.put(128, new int[]{52, 90, 180});
		colorMap.put(129, new int[]{63, 110, 220});
		colorMap.put(130, new int[]{74, 128, 255});
		colorMap.put(131, new int[]{39, 67, 135});
		colorMap.put(132, new int[]{0, 153, 40});
		colorMap.put(133, new int[]{0, 187, 50});
		colorMap.put(134, new int[]{0, 217, 58});
		colorMap.put(135, new int[]{0, 114, 30});
		colorMap.put(136, new int[]{91, 60, 34});
		colorMap.put(137, new int[]{111, 74, 42});
		colorMap.put(138, new int[]{129, 86, 49});
		colorMap.put(139, new int[]{68, 45, 25});
		colorMap.put(140, new int[]{79, 1, 0});
		colorMap.put(141, new int[]{96, 1, 0});
		colorMap.put(142, new int[]{112, 2, 0});
		colorMap.put(143, new int[]{59, 1, 0});
		colorMap.put(144, new int[]{147, 124, 113});
		colorMap.put(145, new int[]{180, 152, 138});
		colorMap.put(146, new int[]{209, 177, 161});
		colorMap.put(147, new int[]{110, 93, 85});
		colorMap.put(148, new int[]{112, 57, 25});
		colorMap.put(149, new int[]{137, 70, 31});
		colorMap.put(150, new int[]{159, 82, 36});
		colorMap.put(151, new int[]{84, 43, 19});
		colorMap.put(152, new int[]{105, 61, 76});
		colorMap.put(153, new int[]{128, 75, 93});
		colorMap.put(154, new int[]{149, 87, 108});
		colorMap.put(155, new int[]{78, 46, 57});
		colorMap.put(156, new int[]{79, 76, 97});
		colorMap.put(157, new int[]{96, 93, 119});
		colorMap.put(158, new int[]{112, 108, 138});
		colorMap.put(159, new int[]{59, 57, 73});
		colorMap.put(160, new int[]{131, 93, 25});
		colorMap.put(161, new int[]{160, 114, 31});
		colorMap.put(162, new int[]{186, 133, 36});
		colorMap.put(163, new int[]{98, 70, 19});
		colorMap.put(164, new int[]{72, 82, 37});
		colorMap.put(165, new int[]{88, 100, 45});
		colorMap.put(166, new int[]{103, 117, 53});
		colorMap.put(167, new int[]{54, 61, 28});
		colorMap.put(168, new int[]{112, 54, 55});
		colorMap.put(169, new int[]{138, 66, 67});
		colorMap.put(170, new int[]{160, 77, 78});
		colorMap.put(171, new int[]{84, 40, 41});
		colorMap.put(172, new int[]{40, 28, 24});
		colorMap.put(173, new int[]{49, 35, 30});
		colorMap.put(174, new int[]{57, 41, 35});
		colorMap.put(175, new int[]{30, 21, 18});
		colorMap.put(176, new int[]{95, 75, 69});
		colorMap.put(177, new int[]{116, 92, 84});
		colorMap.put(178, new int[]{135, 107, 98});
		colorMap.put(179, new int[]{71, 56, 51});
		colorMap.put(180, new int[]{61, 64, 64});
		colorMap.put(181, new int[]{75, 79, 79});
		colorMap.put(182, new int[]{87, 92, 92});
		colorMap.put(183, new int[]{46, 48, 48});
		colorMap.put(184, new int[]{86, 51, 62});
		colorMap.put(185, new int[]{105, 62, 75});
		colorMap.put(186, new int[]{122, 73, 88});
		colorMap.put(187, new int[]{64, 38, 46});
		colorMap.put(188, new int[]{53, 43, 64});
		colorMap.put(189, new int[]{65, 53, 79});
		colorMap.put(190, new int[]{76, 62, 92});
		colorMap.put(191, new int[]{40, 32, 48});
		colorMap.put(192, new int[]{53, 35, 24});
		colorMap.put(193, new int[]{65, 43, 30});
		colorMap.put(194, new int[]{76, 50, 35});
		colorMap.put(195, new int[]{40, 26, 18});
		colorMap.put(196, new int[]{53, 57, 29});
		colorMap.put(197, new int[]{65, 70, 36});
		colorMap.put(198, new int[]{76, 82, 42});
		colorMap.put(199, new int[]{40, 43, 22});
		colorMap.put(200, new int[]{100, 42, 32});
		colorMap.put(201, new int[]{122, 51, 39});
		colorMap.put(202, new int[]{142, 60, 46});
		colorMap.put(203, new int[]{75, 31, 24});
		colorMap.put(204, new int[]{26, 15, 11});
		colorMap.put(205, new int[]{31, 18, 13});
		colorMap.put(206, new int[]{37, 22, 16});
		colorMap.put(207, new int[]{19, 11, 8});
	}

	/**
	 * Reads exactly the top-left 128x128 pixels. A smaller image makes getRGB throw
	 * ArrayIndexOutOfBoundsException, and a larger one is cropped. Passing the result of fillImage
	 * meets this size requirement.
	 */
	public static byte[] getByte(BufferedImage image) {
		// 16384 is 128 * 128, one byte per pixel.
		byte[] bys = new byte[16384];
		if(image != null) {
			int n = 0;
			// The outer loop walks rows (y = i) and the inner loop walks columns (x = j), so the
			// array is row-major: pixel (x = 5, y = 2) lands at index 2 * 128 + 5 = 261.
			for (int i = 0; i < 128; ++i) {
				for (int j = 0; j < 128; ++j) {
					// getRGB returns packed ARGB, but only red, green and blue are passed on, so
					// transparency never affects the chosen index.
					Color color = Color.ofRgb(image.getRGB(j, i));
					int index = getIndexOfTheRGB(color.getRed(), color.getGreen(), color.getBlue());
					// Indexes above 127 wrap when cast to byte, so 130 is stored as -126. A reader
					// must mask with 0xFF to get 130 back.
					bys[n] = (byte)index;
					n++;
				}
			}
		} else {
			// With no image, all 16384 bytes are set to 4, the lowest key in colorMap.
			for (int i = 0; i < 16384; ++i) {
				bys[i] = 4;
			}
		}
		return bys;
	}
	
	/**
	 * Uses squared Euclidean distance over the three channels, and an exact match scores 0. For
	 * example, (255, 0, 0) matches key 18 at distance 0. For (250, 250, 250), key 34 scores 25 +
	 * 25 + 25 = 75 and key 58 scores 25 + 4 + 25 = 54, so key 58 wins over pure white.
	 */
	private static int getIndexOfTheRGB(int red, int green, int blue) {
		// All distances are recomputed on every call: 204 per pixel, or 3,342,336 for one full
		// 128x128 image in getByte.
		Map<Integer, Double> similarities = new HashMap<Integer, Double>();
		for (Map.Entry<Integer, int[]> entry : colorMap.entrySet()) {
			int r = entry.getValue()[0];
			int g = entry.getValue()[1];
			int b = entry.getValue()[2];
			// The largest possible value is 3 * 255^2 = 195075, well within double precision, so
			// equal distances compare exactly.
			double similarity = Math.pow(red - r, 2) + Math.pow(green - g, 2) + Math.pow(blue - b, 2);
			similarities.put(entry.getKey(), similarity);
		}
		// min is taken from these same values, so the loop below always finds an entry with value
		// <= min and returns it. On a tie, the first entry in HashMap iteration order wins.
		double min = Collections.min(similarities.values());
		for (Map.Entry<Integer, Double> entry : similarities.entrySet()) {
			if (entry.getValue() <= min) {
				return entry.getKey();
			}
		}
		return 4;
	}
	
	/**
	 * Stretches the whole source to 128x128 without keeping its aspect ratio, so a 256x64 image is
	 * halved horizontally and doubled vertically. Smaller sources are scaled up the same way.
	 */
	public static BufferedImage fillImage(BufferedImage image) {
		// 自定义类型 (TYPE_CUSTOM) 不能用来新建图片, 改用 ARGB
		BufferedImage img = new BufferedImage(128, 128, image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : image.getType());
		Graphics g = img.getGraphics();
		// A null observer is enough here because a BufferedImage source is already fully in memory
		// and is drawn at once.
		g.drawImage(image, 0, 0, 128, 128, null);
		// Disposing releases only the drawing context. The pixels already drawn stay in img.
		g.dispose();
		return img;
	}
	
}
