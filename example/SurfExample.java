import de.bridelio.uni.fim.dimis.imageprocessing.ImageProcessingUtil;
import de.bridelio.uni.fim.dimis.surf.MatchingResult;
import de.bridelio.uni.fim.dimis.surf.SurfMatcher;

/**
 * Example of the library: counts the keypoints of two images, matches them, writes the
 * SURF-prepared first image and a report of the images of a folder that match the first one.
 */
public class SurfExample {

	/**
	 * Exactly three arguments are needed (first image, second image, folder); any other count
	 * prints the usage line and stops.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.out.println("usage: SurfExample FIRST_IMAGE SECOND_IMAGE FOLDER");
			return;
		}
		SurfMatcher matcher = new SurfMatcher();
		for (int i = 0; i < 2; i++) {
			System.out.println(args[i] + ": " + matcher.extractKeypoints(args[i]).size() + " keypoints");
		}
		// The last argument is the minimum number of common points; below it match returns null,
		// which is the case reported next.
		MatchingResult r = matcher.match(args[0], args[1], 5);
		if (r == null) {
			System.out.println("match rejected: fewer than 5 common points");
		} else {
			System.out.println("common points " + r.getCommonIPCount() + ", average distance "
					+ r.getAvgDistance() + ", score " + r.getScore() + ", Dice "
					+ r.getPiontSimilarity() + ", Jaccard " + r.getPiontSimilarityUI());
		}
		// Both output files are named after the first image, so they are written beside it.
		String prepared = args[0] + ".surf.jpg";
		ImageProcessingUtil.writeImageToFile(ImageProcessingUtil.prepareImageToSurf(
				ImageProcessingUtil.readImageFromFile(args[0])), prepared);
		System.out.println("SURF-prepared image written to " + prepared);
		String report = args[0] + ".report.txt";
		System.out.print("images of " + args[2] + " that match: ");
		matcher.batchMatchS(args[0], args[2], report);
		System.out.println("report written to " + report);
	}
}
