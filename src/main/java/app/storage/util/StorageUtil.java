package app.storage.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import b.b.c.k.w.f0;
import b.b.c.k.y.n;

import app.ui.dialogs.MessageDialog;
import checkers.app.R;
import app.util.AppSettings;
import app.puzzle.Puzzle;
import checkers.draughts.DraughtsLevel;
import checkers.draughts.DraughtsNotation;
import app.checkers.engine.MovePath;
import app.checkers.ai.CheckersRules;
import app.checkers.model.Color;
import app.util.StringUtils;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzfh;
import com.google.android.gms.internal.firebase_auth.zzfy;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthCredential;
import com.google.firebase.auth.GithubAuthCredential;
import com.google.firebase.auth.GoogleAuthCredential;
import com.google.firebase.auth.PlayGamesAuthCredential;
import com.google.firebase.auth.TwitterAuthCredential;
import com.google.firebase.auth.zzaf;
import com.google.firebase.auth.zzg;
import com.google.firebase.auth.zzy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.KotlinVersion;

import elmelio.ui.games.SavedBoardGame;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/**
 * Static helper methods used across the app.
 */
public class StorageUtil {

	/**
	 * Reports whether the title contains a backslash, since getPrefix returns null only when there
	 * is none or the title is null or empty; 'Openings\Game 1' gives true and 'Game 1' gives
	 * false. A null g throws NullPointerException.
	 */
	public static boolean hasParentFolder(SavedBoardGame g)
	{
		return getPrefix(g.Title) != null;
	}


	/**
	 * Shows a dialog box to notify the user of an error.
	 * Has a single OK button which dismisses the dialog.
	 *
	 * @param msg the message to display in the box.  No need to include the term "Error"
	 *            in the message.  That is automatic.
	 */
	public static void showErrorDialog(Context context, String msg)
	{
		// The dialog is built from the single_button_dialog layout and the message_box drawable,
		// and its header text comes from the term_error_header string resource, so callers pass
		// only the body text.
		MessageDialog md =
			new MessageDialog(context,
		                          R.layout.single_button_dialog,  R.drawable.message_box);

		// show a dialog box.
		md.setContent(
			context.getResources().getString(R.string.term_error_header),
			msg
			);
		md.setButton(
			R.string.term_button_ok, null);
		// The dialog is fully configured before this static call hands it to MessageDialog.show
		// together with the same context that built it.
		MessageDialog.show(context, md);
	}

	/**
	 * Parses a semicolon-separated list of moves in notation ("23-19;16-7")
	 * into the actual moves, applying each one to the rules.
	 *
	 * @param MoveList the list of moves in notation.
	 * @param rules the rules.
	 * @return a list of moves.
	 * @throws java.lang.Exception if no matching move is found.
	 */
	public static List<MovePath> parseMoveList(String MoveList, CheckersRules rules)
		throws Exception {

		// create the list
		List<MovePath> list = new ArrayList<MovePath>();

		// split into individual moves.
		String[] listarray = MoveList.split(";");

		// the current color of the moving player.
		Color curColor = Color.WHITE;

		// curPly indexes listarray and advances only when a move matches, so the entries are
		// consumed strictly in order. An empty MoveList still splits into one empty entry that is
		// looked up like any other, while trailing semicolons are dropped by split, so '23-19;'
		// holds one ply.
		int curPly = 0;
		while (curPly < listarray.length)  {

			// create a list of possible moves.
			List<MovePath> candidates = rules.getAllPaths(curColor);
			// The order filterMoves returns decides which candidate wins when two share the same
			// notation, because the loop below stops at the first match.
			candidates = rules.filterMoves(candidates);
			// The colour flips before the match is known so that it stays in step with curPly; a
			// miss throws at once, so the early flip has no later effect.
			curColor = curColor.opposite();

			// is the move in the list?
			boolean bFound = false;

			// loop through possible moves
			for (MovePath move : candidates) {

				// get the notation for the move
				String notation = DraughtsNotation.toNotation(move);

				// if this move is found, add to list.
				if (notation.equals(listarray[curPly]) ||
				    notation.replace('x', '-').equals(listarray[curPly]))
				{
					// A candidate matches when its notation equals the entry exactly or equals it
					// after every 'x' in the notation becomes '-', so a notation '16x7' accepts
					// both '16x7' and '16-7', while a notation '23-19' never accepts '23x19'.
					bFound = true;
					list.add(move);
					// Applying the move mutates rules, so the next ply's candidates come from the
					// new position; after a normal return rules stands at the final position, and
					// after an exception it stands after the last matched ply.
					rules.applyPath(move);
					// Stopping here means later candidates with the same notation are never
					// considered.
					break;
				}

			}

			// if no move was found, fail.
			if (bFound) {
				// Only a match advances the ply; an entry is never retried, because a miss leaves
				// the loop by throwing.
				curPly++;
			} else {
				// The message quotes the unmatched entry, so for '23-19;99-1' it reads Move '99-1'
				// not found. after the first ply has already been applied to rules.
				throw new Exception("Move '" + listarray[curPly] + "' not found.");
			}

		}
		// The returned moves are in play order, one per semicolon entry, and are the same MovePath
		// objects that were applied to rules.
		return list;

	}


	  /**
	   * Returns the authentication token from the given provider, or {@code null} if
	   * the token is not available.
	   */
	  public static String getAuthToken(b.b.c.i.o.b_2 authProvider) {
	    Exception error;
	    try {
	      // The provider's a(false) result is waited on for at most 30000 ms, i.e. 30 seconds,
	      // blocking the calling thread, and field a of the value it yields is taken as the token;
	      // a null provider skips the call and goes straight to the missing-token path.
	      String authToken = authProvider != null ? authProvider.a(false).get(
	          30000L, TimeUnit.MILLISECONDS).a
	          : null;
	      // TextUtils.isEmpty treats null and the empty string alike, so both are logged as
	      // missing and give null.
	      if (!TextUtils.isEmpty(authToken)) {
	        return authToken;
	      } else {
	        Log.w("StorageUtil", "no auth token for request");
	        return null;
	      }
	    } catch (ExecutionException e) {
	      // The three checked failures of the timed get are gathered into one variable so a single
	      // log line reports whichever occurred; unchecked exceptions from the provider are not
	      // caught and reach the caller.
	      error = e;
	    } catch (InterruptedException e) {
	      error = e;
	    } catch (TimeoutException e) {
	      error = e;
	    }

	    // Every path except a non-empty token returns null, so callers cannot tell a timeout or
	    // failure from a missing token.
	    Log.e("StorageUtil", "error getting token " + error);
	    return null;
	  }


	/**
	 * Adds the specified name to the blacklist.
	 *
	 * @param prefs the saved preferences.
	 * @param name the name to black list.
	 * @return true if this user wasn't already in the blacklist.
	 */
	public static boolean addToBlackList(AppSettings prefs, String name) {
		// Blank names are refused with false before the preferences are read or written.
		if (StringUtils.isBlank(name)) {
			return false;
		}

		// A name already present also returns false, so true means the name was added and a commit
		// took place.
		if (prefs.getChatBlackList().contains(name)) {
			return false;
		}
		// The set is read again, the name is added, and this same set object is what gets written
		// back below.
		Set<String> blackList = prefs.getChatBlackList();
		blackList.add(name);

		// Writes go through the SharedPreferences held in the prefs field of AppSettings, under
		// the key ChatBlackListKey.
		SharedPreferences.Editor editor = prefs.prefs.edit();
		editor.putStringSet("ChatBlackListKey", blackList);
		// commit writes to storage synchronously on the calling thread before the method returns
		// true.
		editor.commit();

		return true;
	} // addToBlackList()


	/**
	 * Scales the bitmap so that it covers the given size and crops the centre.
	 *
	 * @param source the bitmap to scale.
	 * @param newWidth the width needed.
	 * @param newHeight the height needed.
	 * @return a bitmap of the given size.
	 */
	public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) {

	    // If we don't have to change it, don't change it.
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		// Equal sizes return the very same Bitmap instance, so a caller that keeps the result must
		// not recycle the source; any other size yields a new bitmap.
		if ((newWidth == sourceWidth) && (newHeight == sourceHeight)) {
	    	return source;
	    }

	    // Compute the scaling factors to fit the new height and width, respectively.
	    // To cover the final image, the final scaling will be the bigger
	    // of these two.
	    float xScale = (float) newWidth / sourceWidth;
	    float yScale = (float) newHeight / sourceHeight;
	    // Taking the larger factor makes the scaled source cover both target dimensions and crops
	    // the overflowing one. For a 200x100 source and a 50x50 target, xScale is 0.25 and yScale
	    // 0.5, so scale is 0.5.
	    float scale = Math.max(xScale, yScale);

	    // Calculate the true source width and height needed
	    int x = Math.round(newWidth / scale);
	    // x and y are the size of the source region that, scaled by scale, gives the target; in
	    // the example both are round(50 / 0.5) = 100, so a 100x100 square is cut from the 200x100
	    // source.
	    int y = Math.round(newHeight / scale);

	    // Create a matrix for the scaling and add the scaling data
	    Matrix matrix = new Matrix();
	    // One factor on both axes keeps the aspect ratio; createBitmap applies this matrix to the
	    // cut region.
	    matrix.setScale(scale, scale);

	    // Extract the right area from the bitmap
	    int startX = (int)((sourceWidth * 0.5f) - (x / 2));
	    // The region is centred on the source: in the example startX = 100 - 50 = 50 and startY =
	    // 50 - 50 = 0.
	    int startY = (int)((sourceHeight * 0.5f) - (y / 2));
	    // The clamps hold the region between 0 and size minus region size, so rounding cannot push
	    // it past an edge; the example region starts at (50, 0) and comes out 50x50 after scaling,
	    // with filtering enabled by the last argument.
	    return Bitmap.createBitmap(source,
					      Math.max(Math.min(startX, sourceWidth - x), 0),
					      Math.max(Math.min(startY, sourceHeight - y), 0),
					      x, y,
					      matrix,
					      true);
	}


	/**
	 * Sets g.Title to the new title joined to the folder prefix by a backslash and returns whether
	 * the title changed. With a null or empty prefix NewTitle is used exactly as given, so null or
	 * an empty string can be stored.
	 */
	public static boolean updateTitle(
		SavedBoardGame g, String NewFolderPrefix, String NewTitle)
	{
		// Combine the two into the new title.
		if (!StringUtils.isEmpty(NewFolderPrefix)) {
			if (!StringUtils.isEmpty(NewTitle)) {
				// For prefix 'Openings' and title 'Game 1' the result is 'Openings\Game 1', which
				// getPrefix and stripPrefix split back into the two parts.
				NewTitle = NewFolderPrefix + "\\" + NewTitle;
			} else if (!StringUtils.isEmpty(NewFolderPrefix)) {
				// A prefix with an empty title gives a title ending in the separator, such as
				// 'Openings\', for which getPrefix returns 'Openings'.
				NewTitle = NewFolderPrefix + "\\";
			} else {
				NewTitle = null;
			}
		}

		String oldTitle = g.Title;
		// The reference check covers both titles being null and equals covers equal text; in
		// either case the title is left untouched and false tells the caller nothing changed.
		if ((NewTitle == oldTitle) || (NewTitle != null && NewTitle.equals(oldTitle))) {
			return false;
		}
		// Only a real change reaches this assignment, so true always means g.Title now differs
		// from its previous value.
		g.Title = NewTitle;
		return true;

	} // updateTitle(.)

	/**
	 * Returns the part after the first backslash, so 'a\b\c' gives 'b\c'; a title without a
	 * backslash comes back unchanged, and null or empty input is returned as given.
	 */
	public static String stripPrefix(String t) {
		// A null entry is no entry.
		if (StringUtils.isEmpty(t)) {
			return t;
		}
		int ix = t.indexOf("\\");
		if (ix < 0) return t;
		return t.substring(ix + 1);

	} // stripPrefix(.)

	/**
	 * Returns the part before the first backslash, so 'a\b\c' gives 'a'; null, empty input and
	 * titles without a backslash all give null, which is the case hasParentFolder tests for.
	 */
	public static String getPrefix(String t) {
		// A null entry is no entry.
		if (StringUtils.isEmpty(t)) {
			return null;
		}
		int ix = t.indexOf("\\");
		if (ix < 0) return null;
		return t.substring(0, ix);

	} // getPrefix(.)


	/**
	 * Encodes the whole bitmap as JPEG into an in-memory stream and returns the bytes written to
	 * it.
	 */
	public static byte[] compressToJpeg(Bitmap source, int quality) {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// quality runs from 0 to 100 (JPEG quality), as Bitmap.compress takes it.
		source.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();

	}


	/**
	 * Decodes bytes such as those from compressToJpeg; BitmapFactory returns null when the data
	 * cannot be decoded, so callers must check the result.
	 */
	public static Bitmap decodeBitmap(byte[] Data) {
		return BitmapFactory.decodeStream(
			new ByteArrayInputStream(Data));
	}


	/**
	 * Serializes the object and writes each byte as two letters from 'a' to 'p'.
	 */
	public static String serializeToString(Serializable object) throws IOException {
		// Null serializes to the empty string, and deserializeFromString maps the empty string
		// back to null, so null round-trips.
		if (object == null) {
			return "";
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Standard Java serialization writes the whole object graph, so every object reachable
		// from the argument must be Serializable or writeObject throws NotSerializableException.
		ObjectOutputStream objectStream = new ObjectOutputStream(stream);
		objectStream.writeObject(object);
		// Closing flushes the object stream's buffered block data into stream; taking the byte
		// array before this could miss bytes.
		objectStream.close();
		byte[] bytes = stream.toByteArray();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// The high four bits become a letter from 'a' (0) to 'p' (15); the & 0xf removes the
			// sign extension of negative bytes, so 0xAC, stored as -84, gives 10 and the letter
			// 'k'.
			buffer.append((char) ((bytes[i] >> 4 & 0xf) + 97));
			// The low four bits follow as a second letter, so 0xAC becomes 'km' and the output is
			// always exactly twice as long as the byte array.
			buffer.append((char) ((bytes[i] & 0xf) + 97));
		}
		return buffer.toString();
	}

	/**
	 * Reads back an object written by {@link #serializeToString(Serializable)}.
	 */
	public static Object deserializeFromString(String s) throws IOException, ClassNotFoundException {
		if (s != null && s.length() != 0) {
			// Two letters make one byte, so the array is half the string length; an odd-length
			// string ends in an index-out-of-bounds exception on its last letter.
			byte[] bytes = new byte[s.length() / 2];
			for (int i = 0; i < s.length(); i += 2) {
				char high = s.charAt(i);
				int index = i / 2;
				// The first letter minus 'a' is shifted into the high four bits, and the byte cast
				// wraps values of 8 and above, so 'k' gives 160, stored as -96.
				bytes[index] = (byte) (high - 97 << 4);
				// Adding the second letter's value fills the low four bits: -96 + 12 for 'm' gives
				// -84, the original 0xAC. Letters outside 'a' to 'p' are not rejected and simply
				// produce different bytes.
				bytes[index] = (byte) (s.charAt(i + 1) - 97 + bytes[index]);
			}
			ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
			// readObject rebuilds the object graph; a class missing at run time raises
			// ClassNotFoundException and corrupt data an IOException, both passed to the caller.
			return new ObjectInputStream(stream).readObject();
		}
		// Null and the empty string both give null.
		return null;
	}


	/**
	 * Scales by densityDpi over the 160 dpi baseline without rounding, so on a 480 dpi screen 10
	 * dp gives 30.0 pixels; the argument order is the reverse of dpToPixels.
	 */
	public static float toPixels (float dpValue, Context context) {
	    return context.getResources().getDisplayMetrics().densityDpi / 160.0f * dpValue;
	}


	/**
	 * Raises value to min and then lowers it to max, so clamp(-2, 0, 3) is 0 and clamp(5, 0, 3) is
	 * 3; when min exceeds max the result is always max.
	 */
	public static int clamp(int value, int min, int max) {
		return Math.min(Math.max(value, min), max);
	}


	/**
	 * Multiplies by the display density and adds 0.5 before the int cast truncates, which rounds
	 * to the nearest pixel for non-negative values: 11 dp at density 1.5 is 16.5, plus 0.5 gives
	 * 17.
	 */
	public static int dpToPixels(Context context, float dp) {

		// Get the screen's density scale
		final float scale = context.getResources().getDisplayMetrics().density;

		// Convert the dps to pixels, based on density scale... and round up.
		return (int) (dp * scale + 0.5f);

	}

	/**
	 * Uses scaledDensity, which also reflects the user's font-size setting, with the same
	 * add-0.5-then-truncate rounding as dpToPixels.
	 */
	public static int spToPixels(Context context, float sp) {

		// Get the screen's scaled density.
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		
		// Convert the dps to pixels, based on density scale and round up.
		return (int) (sp * scale + 0.5f);

	}


	/**
	 * Joins segments with single slashes and no leading slash, so ['a', 'b'] gives 'a/b'; segments
	 * are appended as given, so an empty segment or one containing a slash passes straight
	 * through.
	 */
	public static String joinPath(List<String> path) {
		// An empty list stands for the root and is the only case that yields a leading slash;
		// splitPath('/') gives an empty list, so the pair turns '/' back into '/'.
		if (path.isEmpty()) {
			return "/";
		}
		StringBuilder builder = new StringBuilder();
		// first suppresses the separator before the first segment only.
		boolean first = true;
		for (String segment : path) {
			if (!first) {
				builder.append("/");
			}
			first = false;
			builder.append(segment);
		}
		return builder.toString();
	}

	/**
	 * Builds a new b.b.c.k.w.c_2 starting from c_2.d and, for each entry of tree, calls b with the
	 * entry's key and its value resolved by resolveNode against serverValues.
	 */
	public static b.b.c.k.w.c_2 resolveTree(
		b.b.c.k.w.c_2 tree,
		Map<String, Object> serverValues) {

		b.b.c.k.w.c_2 resolved = b.b.c.k.w.c_2.d;

		for (Map.Entry<b.b.c.k.w.m, n> entry : tree) {
			// The value returned by each b call replaces resolved, and the last one is what the
			// method returns; tree itself is only read.
			resolved = resolved.b(
				entry.getKey(),
				resolveNode(entry.getValue(), serverValues));
		}

		return resolved;

	}



	/**
	 * Replaces '.sv' placeholder maps in val with entries from serverVals: in the value read
	 * through Z(), in getValue() when b0() is true, and otherwise in the children through
	 * curNode.a. Nodes without any change come back as the same instance.
	 */
	public static n resolveNode(n val,
		Map<String, Object> serverVals) {

		// A map holding '.sv' is swapped for the serverVals entry named by its '.sv' value; if
		// serverVals lacks that name, get returns null, which parses as b.b.c.k.y.g.g. A '.sv'
		// value that is not a String throws ClassCastException.
		Object priorityVal = val.Z().getValue();
		if (priorityVal instanceof Map) {
			Map<String, Object> obj = (Map<String, Object>)priorityVal;
			if (obj.containsKey(".sv")) {
				priorityVal = serverVals.get((String) obj.get(".sv"));
			}
		}

		// parsePriority both converts and validates, so an unusable value throws here before
		// either branch runs; resolvedNode is later compared with val.Z() to decide whether a new
		// node is needed.
		n resolvedNode = parsePriority(null, priorityVal);
		n resolvedLeafNode;
		if (val.b0()) {
			Object leafVal = val.getValue();
			if (leafVal instanceof Map) {
				Map obj = (Map) leafVal;
				if (obj.containsKey(".sv")) {
					Object newVal = obj.get(".sv");
					// Unlike the Z() value above, a leaf map is replaced only when serverVals
					// contains the name; otherwise the placeholder map itself stays as leafVal.
					if (serverVals.containsKey((String) newVal)) {
						leafVal = serverVals.get((String) newVal);
					}
				}
			}

			// A new node is built only when the value or the Z() result changed; a '.sv' map still
			// left in leafVal becomes a b.b.c.k.y.e through parseNodeWithPriority.
			if (!leafVal.equals(val.getValue()) || !resolvedNode.equals(val.Z())) {
				resolvedLeafNode = parseNodeWithPriority(leafVal, resolvedNode);
			} else {
				// Nothing changed, so val itself is returned rather than an equal copy.
				resolvedLeafNode = val;
			}

			return resolvedLeafNode;
		} else if (val.isEmpty()) {
			return val;
		} else {
			// Every remaining node is cast to b.b.c.k.y.c_2; a node of any other type throws
			// ClassCastException here.
			b.b.c.k.y.c_2 curNode = (b.b.c.k.y.c_2) val;
			f0 curDataBuilder = new f0(curNode);
			// curNode.a receives a b.b.c.k.w.e0 holding serverVals and the builder, plus false;
			// afterwards the builder's field a is read as the result, so this call is where it
			// gets filled.
			curNode.a(new b.b.c.k.w.e0(serverVals, curDataBuilder), false);

			// When the built node's Z() differs from resolvedNode, the result of its
			// a(resolvedNode) is returned; otherwise the built node goes back as is.
			if (!curDataBuilder.a.Z().equals(resolvedNode)) {
				return curDataBuilder.a.a(resolvedNode);
			} else {
				return curDataBuilder.a;
			}
		}
	}


	/**
	 * Parses a priority value with parseNode and rejects it unless isValidPriority accepts the
	 * result; path only changes the error text.
	 */
	public static n parsePriority(
		b.b.c.k.w.m path,
		Object priority) {

		n node = parseNode(priority);
		// Whole numbers come back from parseNode as b.b.c.k.y.l, the type built for Long and
		// Integer; they are rebuilt as b.b.c.k.y.f with the value as a double and g.g as second
		// argument, so priority 5 ends up the same kind of node as 5.0.
		if (node instanceof b.b.c.k.y.l) {
			node = new b.b.c.k.y.f((double) (Long) node.getValue(), b.b.c.k.y.g.g);
		}

		// Boolean values, and maps or lists that keep at least one child, parse to types
		// isValidPriority does not accept, so they throw b.b.c.k.c_2 here.
		if (!isValidPriority(node)) {
			// Every call to parsePriority in this class passes a null path, so the message from
			// those calls starts with 'Node'.
			String whereString = path != null ? "Path '" + path + "'" : "Node";
			throw new b.b.c.k.c_2(whereString +
				" contains invalid priority: Must be a string, double, ServerValue, or null");
		}

		return node;

	}

	/**
	 * Requires the node's own Z() to be empty and the node to be empty or one of b.b.c.k.y.f, r or
	 * e, the kinds parseNodeWithPriority builds for Double, String and '.sv' maps.
	 */
	public static boolean isValidPriority(n node) {
		return node.Z().isEmpty()
			&& (node.isEmpty() || node instanceof b.b.c.k.y.f
				|| node instanceof b.b.c.k.y.r
				|| node instanceof b.b.c.k.y.e);
	}

	/**
	 * Starts from b.b.c.k.y.g.g as the priority, which a '.priority' key in the input map
	 * overrides.
	 */
	public static n parseNode(Object node) {
		return parseNodeWithPriority(node, b.b.c.k.y.g.g);
	}

	/**
	 * Turns plain Java values, maps and lists into n nodes: a map may carry '.priority' and
	 * '.value' keys, each scalar becomes one node, and other maps and lists recurse into children.
	 */
	public static n parseNodeWithPriority(Object node, n priority) {
		try {
			if (node instanceof Map) {
				Map<String, Object> map = (Map)node;
				// '.priority' is parsed and validated by parsePriority and overrides the priority
				// argument for this node only; its children still start from g.g through
				// parseNode.
				if (map.containsKey(".priority")) {
					priority = parsePriority(null, map.get(".priority"));
				}

				// '.value' replaces the map with the value it wraps, so a map with '.value' 3 and
				// '.priority' 'a' parses as the number 3 with priority 'a'.
				if (map.containsKey(".value")) {
					node = map.get(".value");
				}
			}

			// Null, and a map whose '.value' is null, give b.b.c.k.y.g.g without using priority.
			if (node == null) {
				return b.b.c.k.y.g.g;
			} else if (node instanceof String) {
				return new b.b.c.k.y.r((String)node, priority);
			} else if (node instanceof Long) {
				return new b.b.c.k.y.l((Long)node, priority);
			} else if (node instanceof Integer) {
				// Integer is widened to long so both integer types produce the same b.b.c.k.y.l
				// node, while Double stays a separate node type.
				long val = (long) ((Integer)node).intValue();
				return new b.b.c.k.y.l(val, priority);
			} else if (node instanceof Double) {
				return new b.b.c.k.y.f((Double)node, priority);
			} else if (node instanceof Boolean) {
				return new b.b.c.k.y.a_2((Boolean)node, priority);
			} else if (!(node instanceof Map) && !(node instanceof List)) {
				// Any other class, such as Float or an arbitrary object, is refused with its class
				// name in the message.
				throw new b.b.c.k.c_2("Failed to parse node with class " + node.getClass().toString());
			} else {
				Map childrenMap;
				if (node instanceof Map) {
					Map map = (Map)node;
					// A map with '.sv' is kept whole as one b.b.c.k.y.e node instead of being
					// split into children.
					if (map.containsKey(".sv")) {
						return new b.b.c.k.y.e(map, priority);
					}

					childrenMap = new HashMap(map.size());
					for (String name : (Set<String>) map.keySet()) {
						// Keys starting with '.' such as '.priority' and '.value' are skipped, so
						// only ordinary keys become children; a non-String key fails the cast and
						// is reported as a parse failure.
						if (!name.startsWith(".")) {
							n childNode = parseNode(map.get(name));
							// Children whose isEmpty() is true are left out of the map.
							if (!childNode.isEmpty()) {
								childrenMap.put(b.b.c.k.y.b_2.a(name), childNode);
							}
						}
					}
				} else {
					List list = (List)node;
					childrenMap = new HashMap(list.size());

					for(int i = 0; i < list.size(); ++i) {
						// List positions become child names '0', '1' and so on from the original
						// index, so a dropped element leaves a gap in the numbering rather than
						// shifting later ones.
						String name = i + "";
						n childNode = parseNode(list.get(i));
						if (!childNode.isEmpty()) {
							childrenMap.put(b.b.c.k.y.b_2.a(name), childNode);
						}
					}
				}

				// With no children left the result is g.g, and the priority is dropped in that
				// case.
				if (childrenMap.isEmpty()) {
					return b.b.c.k.y.g.g;
				} else {
					// The children map goes to b.b.c.k.u.d.a_2.a together with b.b.c.k.y.c_2.f,
					// and the result becomes the children of the new c_2 node.
					b.b.c.k.u.d children = b.b.c.k.u.d.a_2.a(childrenMap, b.b.c.k.y.c_2.f);
					return new b.b.c.k.y.c_2(children, priority);
				}
			}
		} catch (ClassCastException e) {
			// A ClassCastException raised while parsing this value is rethrown as b.b.c.k.c_2 with
			// the cause attached; nested calls wrap their own failures the same way.
			throw new b.b.c.k.c_2("Failed to parse node", e);
		}
	}

	/**
	 * Pairs a new f0 around node with a b.b.c.k.w.m built from an empty path string.
	 */
	public static b.b.c.k.l wrapNode(n node) {
		return new b.b.c.k.l(new f0(node),
			new b.b.c.k.w.m(""));
	}



  /**
   * Builds a b.b.c.j.d for b.b.c.p.e: fid and installationToken go only into the b.b.c.p.a_2
   * wrapped as the single dependency, and the builder's field d is set to 1 before building.
   */
  public static b.b.c.j.d<?> createRequestTask(String fid, String installationToken) {
    b.b.c.p.a_2 service = new b.b.c.p.a_2(fid, installationToken);
    b.b.c.j.d.b_2 builder =
        b.b.c.j.d.a(b.b.c.p.e.class);
    builder.d = 1;
    b.b.c.j.c_2 dependency = new b.b.c.j.c_2(service);
    builder.a(dependency);
    return builder.a();
  }


  /**
   * Tests the credential's class against each supported credential type in turn and passes it,
   * with firebaseToken, to that type's static a method; the first assignable type wins.
   */
  public static zzfy toProviderCredential(AuthCredential in, String firebaseToken) {
    // A null credential fails here with NullPointerException before any class test.
    Objects.requireNonNull(in);
    if (GoogleAuthCredential.class.isAssignableFrom(in.getClass())) {
      return GoogleAuthCredential.a((GoogleAuthCredential)in, firebaseToken);
    } else if (FacebookAuthCredential.class.isAssignableFrom(in.getClass())) {
      return FacebookAuthCredential.a((FacebookAuthCredential)in, firebaseToken);
    } else if (TwitterAuthCredential.class.isAssignableFrom(in.getClass())) {
      return TwitterAuthCredential.a((TwitterAuthCredential)in, firebaseToken);
    } else if (GithubAuthCredential.class.isAssignableFrom(in.getClass())) {
      return GithubAuthCredential.a((GithubAuthCredential)in, firebaseToken);
    } else if (PlayGamesAuthCredential.class.isAssignableFrom(in.getClass())) {
      return PlayGamesAuthCredential.a((PlayGamesAuthCredential)in, firebaseToken);
    } else if (zzg.class.isAssignableFrom(in.getClass())) {
      return zzg.a((zzg)in, firebaseToken);
    } else {
      // Credentials of any other AuthCredential class are refused with IllegalArgumentException.
      throw new IllegalArgumentException("Unsupported credential type.");
    }
  }


  /**
   * Converts each zzfh into a zzaf from its d, e and f fields and h0(); null elements and elements
   * whose h0() is null or empty are skipped, keeping the order of the rest.
   */
  public static List<zzy> toUserInfoList(List<zzfh> in) {
    if (in != null && !in.isEmpty()) {
      List<zzy> out = new ArrayList();
      Iterator<zzfh> iterator = in.iterator();

      while(iterator.hasNext()) {
        zzfh userInfo = iterator.next();
        zzaf infoFromRawInfo = null;
        if (userInfo != null && !TextUtils.isEmpty(userInfo.h0())) {
          infoFromRawInfo = new zzaf(userInfo.d, userInfo.e, userInfo.f, userInfo.h0());
        }

        if (infoFromRawInfo != null) {
          out.add(infoFromRawInfo);
        }
      }

      return out;
    } else {
      // Null or empty input returns Collections.emptyList(), which is immutable, while the other
      // path returns a new ArrayList even when every element was skipped.
      return Collections.emptyList();
    }
  }

	/**
	 * Builds the fixed list of 253 puzzle levels, each a DraughtsLevel made from a number pair, a
	 * semicolon-separated move string and a position string, some with extra move strings attached
	 * through addChild. A new list and new levels are created on every call.
	 */
	public static List<Puzzle> createLevels() {

		// The levels.
		List<Puzzle> TheReturnedArray = new ArrayList<Puzzle>();

		// Reset the shared static counter before the levels are created.
		Puzzle.nodeCount = 0;

		// Positional 1
		DraughtsLevel l = new DraughtsLevel(1000, 1, "16-7;1-23-46;19-5", // moves
					"_B____________________________W_____W_________________W_____________________________________________"); // position
		// addChild attaches another move string to the level just built, before the level is
		// added; this one shares the first entry '16-7' with the main line and differs from the
		// second entry on.
		l.addChild("16-7;1-23-5;28-46");
		TheReturnedArray.add(l);

		// Positional 2
		l = new DraughtsLevel(1001, 1, "33-29;35-44-33-22;29-20-9-18-27-36", // moves
					"_________________________b_b___________________b______w______b___w___b______w_w_____________________"); // position
		TheReturnedArray.add(l);

		// Positional 3
		l = new DraughtsLevel(1002, 1, "42-38;33-42-31;36-27-16-7", // moves
					"_________bb__________b_____b_w___________b_____b______w__________b____w_w___w______w________________"); // position
		TheReturnedArray.add(l);

		// Positional 4
		l = new DraughtsLevel(1003, 1, "26-8", // moves
					"____________________________________b________b____W________________b______b_________________________"); // position
		TheReturnedArray.add(l);

		// Positional 5
		l = new DraughtsLevel(1004, 1, "20-24;30-8-21;16-27-38", // moves
					"______________________________w_W_____W___________b_______B____b_________________w__________________"); // position
		TheReturnedArray.add(l);

		// Positional 6
		l = new DraughtsLevel(1005, 1, "19-37;36-(22|18|13|9|4)", // moves
					"____________________________________W_________________________________B___W_________________W_______"); // position
		TheReturnedArray.add(l);

		// Positional 7
		l = new DraughtsLevel(1006, 1, "35-30;24-35-44;50-39-28-19-8", // moves
					"____________b___b________b____b_b________b_b_b_b__b_____b________b_b_ww_w_____w__w_w_____ww_______w_"); // position
		TheReturnedArray.add(l);

		// Positional 8
		l = new DraughtsLevel(1007, 1, "29-24;35-19-5;41-46", // moves
					"___________________________W____________________________W____________B___________W__________________"); // position
		// As with the first level, the alternative keeps the first entry '29-24' and swaps the
		// later ones.
		l.addChild("29-24;35-19-46;14-5");
		TheReturnedArray.add(l);

		// Positional 9
		l = new DraughtsLevel(1008, 1, "30-24;19-30;28-19-8-17-6", // moves
					"_b_b___b_b__b_____b__b_b_b_b_bb___b_b_b______b___b____w_w_w____w___w_ww___w_w_w__w_w_w_w_ww_w_____w_"); // position
		TheReturnedArray.add(l);

		// Positional 10
		l = new DraughtsLevel(1009, 1, "29-23;18-29;33-24-15", // moves
					"_b_b_b_b_bb_b_b_b_b____b_b_b__b_b_b_b_b__b____________w_w______w_w___ww_w_w___w__w_w_w_w_ww_w_w_w_w_"); // position
		TheReturnedArray.add(l);

		// Positional 11
		l = new DraughtsLevel(1010, 1, "23-19;14-23-32;25-14-3", // moves
					"_b_b___b_b__b_b_b_b__b_b_b_b_bb_b_____b__b___w___wb___w______w_______ww_w___w_w__w_w_w_w_ww_w_w_w___"); // position
		TheReturnedArray.add(l);

		// Positional 12
		l = new DraughtsLevel(1011, 1, "21-17;12-21;16-27-18-29", // moves
					"_b_b_b_b_bb_b_b_b_b__b_b___b_bw_____b_b__w_b_b____________w______w___ww_w_w______w_w_w_w_ww_w_w_w_w_"); // position
		TheReturnedArray.add(l);

		// Positional 13
		l = new DraughtsLevel(1012, 1, "16-7;18-1;50-45", // moves
					"__________W___________________W___B_______________________________________________________________W_"); // position
		TheReturnedArray.add(l);

		// Positional 14
		l = new DraughtsLevel(1013, 1, "31-27", // moves
					"____________b_b_____________________b_b__b_w_________________w_w________w_______________________w___"); // position
		TheReturnedArray.add(l);

		// Positional 15
		l = new DraughtsLevel(1014, 1, "37-32;28-37;41-32-21-12-1", // moves
					"___b_b_b_b__b_b_b_b______b_b_bb_b___________________b_b____________w_ww_w_w______w_w___w_ww_w_w_w_w_"); // position
		TheReturnedArray.add(l);

		// Positional 16
		l = new DraughtsLevel(1015, 1, "34-30;23-34-25;32-23-14-5", // moves
					"_b___b_b__b___b___b____b_b___bb___b_b________b____b___b_w______w___w_ww_w_w_w____w_w_w________w_____"); // position
		TheReturnedArray.add(l);

		// Positional 17
		l = new DraughtsLevel(1016, 1, "33-28", // moves
					"____________b___b______b________b_____b______b_______________w_w_w____w___w______________w__________"); // position
		TheReturnedArray.add(l);

		// Positional 18
		l = new DraughtsLevel(1017, 1, "27-22;17-28;32-23-12-1", // moves
					"_________b__b____________b_b_bb_b_b_b____b_____w_bb_w___w_w__w_w___w__w_w_w_________________________"); // position
		// Here the alternative keeps '27-22' and differs from the second entry on.
		l.addChild("27-22;18-27;31-22-11-2");
		TheReturnedArray.add(l);

		// Positional 19
		l = new DraughtsLevel(1018, 1, "37-32;38-27;31-22-13-2", // moves
					"____________b_b______b_b________b_b_b__________b_ww__________w___b___ww_w_b____________w____________"); // position
		TheReturnedArray.add(l);

		// Positional 20
		l = new DraughtsLevel(1019, 1, "12-8;2-30-48-31;36-27", // moves
					"___B___________________W__________________________b________________w__w_W___________________________"); // position
		TheReturnedArray.add(l);

		// Positional 21
		l = new DraughtsLevel(1020, 1, "8-3;26-17;3-20-33-11-2", // moves
					"____________b_w____________b__w__________w_____B__b____________w______w_____________________________"); // position
		TheReturnedArray.add(l);

		// Positional 22
		l = new DraughtsLevel(1021, 1, "28-22;36-18-45;6-1", // moves
					"__________W___________________________________________w_______________B_______w___________________W_"); // position
		TheReturnedArray.add(l);

		// Positional 23
		l = new DraughtsLevel(1022, 1, "30-24;19-30;35-24-15-4-13-22-11;16-7", // moves
					"________________b_b____b______b_b_b_b_b___________w_____b_w__w_______ww_w______________w____________"); // position
		TheReturnedArray.add(l);

		// Positional 24
		l = new DraughtsLevel(1023, 1, "30-25;47-20;25-14-3-12-1", // moves
					"_______b____b_b_b_b__________bb___b____________w__________w__________w______w________w_w____B_w_____"); // position
		TheReturnedArray.add(l);

		// Positional 25
		l = new DraughtsLevel(1024, 1, "39-30;45-34-23;24-47-36-18-34", // moves
					"-_-_-_-_-__-_-_-_-_--_-_-_-_-__-_-_-_-_--_-_-_-W-b_-_-_-w-_--b-_-_-_-__-_-_-W-w--b-b-_-b-b_-_-_-w-w-"); // position
		TheReturnedArray.add(l);

		// Positional 26
		l = new DraughtsLevel(1025, 1, "49-43;39-48-37;41-32-23-14-5", // moves
					"____________b_____b____b_b______b_b_b____b_____b__b___b__________b___ww_____b____w_w___w_ww_w___w___"); // position
		TheReturnedArray.add(l);

		// Positional 27
		l = new DraughtsLevel(1026, 1, "35-30;24-35;33-24-13-22-31-42", // moves
					"__________________________________b_b__________b____b___b________w___w__b_w_w____________w______w___"); // position
		TheReturnedArray.add(l);

		// Positional 28
		l = new DraughtsLevel(1027, 1, "44-40;35-44;50-39-28-37-26", // moves
					"_____________________________________________________________b_b_b_b_b_____________w_w_w_w________w_"); // position
		TheReturnedArray.add(l);

		// Positional 29
		l = new DraughtsLevel(1028, 1, "29-24;35-13-4;47-36", // moves
					"________________w____________W__________________________w____________B______________________W_______"); // position
		TheReturnedArray.add(l);

		// Positional 30
		l = new DraughtsLevel(1029, 1, "26-21;16-27-38;42-33-24-13", // moves
					"___b___b______________________b_b___b_____________w_____b______w______w____________w________w_____w_"); // position
		TheReturnedArray.add(l);

		// Positional 31
		l = new DraughtsLevel(1030, 1, "9-31;36-27;16-38-15-4", // moves
					"________________W_B___________W________________B______________________b_____________________________"); // position
		TheReturnedArray.add(l);

		// Positional 32
		l = new DraughtsLevel(1031, 1, "35-30;25-34;40-29-18-7-16-27-18", // moves
					"_b___b___bb_____b_b__b_b_____b__b_____b__b_b_b___b___________w_w_____w____w_w_w____w_w_w_w______w___"); // position
		TheReturnedArray.add(l);

		// Positional 33
		l = new DraughtsLevel(1032, 1, "39-34;40-29;33-24-13-22-31", // moves
					"_________b___________________b____b_b____________bw_b_w__________w____w___w_w_b______w___b________w_"); // position
		TheReturnedArray.add(l);

		// Positional 34
		l = new DraughtsLevel(1033, 1, "27-36;16-27;36-13-30-*", // moves
					"______________________________b__________W_____B____W_______________________B___________________w___"); // position
		TheReturnedArray.add(l);

		// Positional 35
		l = new DraughtsLevel(1034, 1, "46-41;25-34;40-29-18-7-16-27", // moves
					"_b_b_b_b_b____b_b_b__b_b_b_b____b___b_b__b___b___bw___w___w__w_w_w___ww_w_w_w_w____w_w_w_ww___w_w_w_"); // position
		TheReturnedArray.add(l);

		// Positional 36
		l = new DraughtsLevel(1035, 1, "43-39;27-36;39-28-17-8-19-28", // moves
					"_______b________b______b_b________b___w____b_b____b_b________w___b______w________w___w_w____w_______"); // position
		TheReturnedArray.add(l);

		// Positional 37
		l = new DraughtsLevel(1036, 1, "30-24;20-29;34-23-12-21-32", // moves
					"_b_b_b___bb_b_b_b_b______b_b_b__b_b___b__________bb_b_w___w________w_ww_w_w___w__w_w_w_w_w__w_w_w_w_"); // position
		TheReturnedArray.add(l);

		// Positional 38
		l = new DraughtsLevel(1037, 1, "49-40;45-34;48-30-*", // moves
					"_______________________________________________B_________________________________________b____W_W_W_"); // position
		TheReturnedArray.add(l);

		// Positional 39
		l = new DraughtsLevel(1038, 1, "25-20;49-32-23;20-9-18-29-20", // moves
					"_________________________b_b____b___b__________b_ww_b_w______________________________w__________B___"); // position
		TheReturnedArray.add(l);

		// Positional 40
		l = new DraughtsLevel(1039, 1, "31-27;19-30;27-16-7-18-29-40-49-38", // moves
					"_____________________b_b_b______b___b____b___b_w_____________w_w___b_ww_w________w___b_b__w_w_______"); // position
		TheReturnedArray.add(l);

		// Positional 41
		l = new DraughtsLevel(1040, 1, "2-19;23-14;25-9-*", // moves
					"___W_________________________________________b___W__B_______________________________________________"); // position
		TheReturnedArray.add(l);

		// Positional 42
		l = new DraughtsLevel(1041, 1, "33-28;44-33-22;27-18-9-20-29", // moves
					"_b____________b___b______b_b__b_b________b_____b__w_w________w_w_w_w________w________w_b__________w_"); // position
		TheReturnedArray.add(l);

		// Positional 43
		l = new DraughtsLevel(1042, 1, "38-33;27-38-29;34-23-14-3-12", // moves
					"__________b___b_b________b___bb_____b____b_______b__b_____b____w___w______w_w_w______w_w__w_w___w___"); // position
		TheReturnedArray.add(l);

		// Positional 44
		l = new DraughtsLevel(1043, 1, "41-23;18-29;20-38-21-8-*-35", // moves
					"_______________________b_b________b___W_____________B_____b___________________w__W__________________"); // position
		TheReturnedArray.add(l);

		// Positional 45
		l = new DraughtsLevel(1044, 1, "22-17;12-21-32;37-28-19-8", // moves
					"__________b_____b_b____b_b_b______b________w_b___bb_w_____b________w_bw_w___w____w_w_w_w__________w_"); // position
		TheReturnedArray.add(l);

		// Positional 46
		l = new DraughtsLevel(1045, 1, "47-41;37-42;48-37", // moves
					"________________________________________________________________________b_________________B_W_w_____"); // position
		TheReturnedArray.add(l);

		// Positional 47
		l = new DraughtsLevel(1046, 1, "38-33;28-39-30;35-24-13-4-15", // moves
					"________________b_b_________________b_w_______________b____________w_w____w_________________________"); // position
		TheReturnedArray.add(l);

		// Positional 48
		l = new DraughtsLevel(1047, 1, "42-37;32-41;33-47", // moves
					"_______________________________________________________________b_W____b____________w______B_________"); // position
		TheReturnedArray.add(l);

		// Positional 49
		l = new DraughtsLevel(1048, 1, "44-40;45-34;39-30-19", // moves
					"_b_b_b______b___b_b__b_b_____bb_b_____b__b___w_b_bb___w______w_w_w____w_w___w____w_w_w_w_bw_w_w_w___"); // position
		TheReturnedArray.add(l);

		// Positional 50
		l = new DraughtsLevel(1049, 1, "30-24;19-30;35-24-15", // moves
					"_b_b_b_b_bb_b_b_b_b____b_b_b__b_b_b_b_b__b____________w_w_w____w_____ww_w_w_w____w_w_w_w_ww_w_w_w_w_"); // position
		TheReturnedArray.add(l);

		// Positional 51
		l = new DraughtsLevel(1050, 1, "26-37;32-41;43-*", // moves
					"__________________________________________________W____________b______b______________w____B_w_______"); // position
		TheReturnedArray.add(l);

		// Positional 52
		l = new DraughtsLevel(1051, 1, "44-39;35-44-33;22-39-25-3-17", // moves
					"-_-_-_-_-_b-_-_-_-_--w-b-_-b-__-_-_-_-_--_-W-_-_-__-_-_-_-b--_-_-_-_-b_-_-_-_-w--_-_-_-W-__-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 53
		l = new DraughtsLevel(1052, 1, "2-16;21-26;16-32", // moves
					"___W_____________________________________b___________________b________b_____________________________"); // position
		TheReturnedArray.add(l);

		// Positional 54
		l = new DraughtsLevel(1053, 1, "37-32;28-37;43-39", // moves
					"______________________________________________________b_b_______________w____________w______w_______"); // position
		TheReturnedArray.add(l);

		// Positional 55
		l = new DraughtsLevel(1054, 1, "36-18;7-23-41", // moves
					"____________B_________________________________________________________W_W_________________W_W_______"); // position
		TheReturnedArray.add(l);

		// Positional 56
		l = new DraughtsLevel(1055, 1, "47-24;35-19-41", // moves
					"_____________________________________________________________________BW_W_________________W_W_______"); // position
		TheReturnedArray.add(l);

		// Positional 57
		l = new DraughtsLevel(1056, 1, "39-22;36-18;1-23", // moves
					"_W_______________________b____________________________________________B_____W_______________________"); // position
		TheReturnedArray.add(l);

		// Positional 58
		l = new DraughtsLevel(1057, 1, "7-40;35-44;49-35-*", // moves
					"____________W_____________________________________________B__________b__________________________W___"); // position
		TheReturnedArray.add(l);

		// Positional 59
		l = new DraughtsLevel(1058, 1, "50-17;12-21;16-27-38-47", // moves
					"_______________________b______w________________________________B_________________w_b______w_______W_"); // position
		TheReturnedArray.add(l);

		// Positional 60
		l = new DraughtsLevel(1059, 1, "37-31;26-37-28-39;43-34-25-14-5", // moves
					"_____b____________b___________________b___________b_______b____w_w______w_____w__w_w_w________w_____"); // position
		TheReturnedArray.add(l);

		// Positional 61
		l = new DraughtsLevel(1060, 1, "47-41;36-47-38;43-32-21-12-1", // moves
					"____________b____________w______b___________________b_________________b____________w_w______w___w___"); // position
		TheReturnedArray.add(l);

		// Positional 62
		l = new DraughtsLevel(1061, 1, "22-18;35-44-33;18-9-20-29-38-27", // moves
					"_________________________b_b_______________w___b_______________b_____b______w_w_____________________"); // position
		TheReturnedArray.add(l);

		// Positional 63
		l = new DraughtsLevel(1062, 1, "24-20;48-30-13;20-9-18-7", // moves
					"______________b___b____b___b________w__________w___________________w__________________________B_____"); // position
		TheReturnedArray.add(l);

		// Positional 64
		l = new DraughtsLevel(1063, 1, "20-15;34-40;44-39;40-45;35-30;45-50;30-24;50-33-20;15-24", // moves
					"______________________________________w____________________________b_w_________________w____________"); // position
		TheReturnedArray.add(l);

		// Positional 65
		l = new DraughtsLevel(1064, 1, "38-33;36-41;30-2;41-47;23-19;47-24-*;2-*", // moves
					"_____________________________________________w____________W___________b___w_________________________"); // position
		TheReturnedArray.add(l);

		// Positional 66
		l = new DraughtsLevel(1065, 1, "22-17;35-49;17-21;49-44;1-6;44-(40|35);6-44;*-49;21-27;49-21;16-27", // moves
					"_W____________________________w____________W_________________________B______________________________"); // position
		TheReturnedArray.add(l);

		// Positional 67
		l = new DraughtsLevel(1066, 1, "25-34;11-16;34-39;16-2;39-30;2-35;1-40;35-44;49-*", // moves
					"_W___________________B___________________________W______________________________________________W___"); // position
		TheReturnedArray.add(l);

		// Positional 68
		l = new DraughtsLevel(1067, 1, "33-28;11-16;28-22;16-21;46-23;21-27;23-1;27-18;1-23", // moves
					"_____________________b_______________________________________b___w____b___________________W_________"); // position
		TheReturnedArray.add(l);

		// Positional 69
		l = new DraughtsLevel(1068, 1, "32-27;22-31-42;47-38-29-18", // moves
					"___________________________________________b_b_________________w_b______w___________________w_______"); // position
		TheReturnedArray.add(l);

		// Positional 70
		l = new DraughtsLevel(1069, 1, "27-21;26-17-28;32-23-14-25-34", // moves
					"____________________________________b_b____w______b_w_____b____w________w___________________________"); // position
		TheReturnedArray.add(l);

		// Positional 71
		l = new DraughtsLevel(1070, 1, "37-14;9-20;15-24-33-44", // moves
					"________________b____________w__________________________b_______________W___b_______________________"); // position
		TheReturnedArray.add(l);

		// Positional 72
		l = new DraughtsLevel(1071, 1, "43-38;47-29-40;45-34-43", // moves
					"_________________________________________________b_________________w________b________w___w__B_______"); // position
		TheReturnedArray.add(l);

		// Positional 73
		l = new DraughtsLevel(1072, 1, "43-39;30-35;39-34", // moves
					"__________________________________________________________b__________________________w______________"); // position
		TheReturnedArray.add(l);

		// Positional 74
		l = new DraughtsLevel(1073, 1, "39-34;48-39-17;34-25-14-3-12-21", // moves
					"______________b_b____b________________b____w______________b_________________w________w________B_____"); // position
		TheReturnedArray.add(l);

		// Positional 75
		l = new DraughtsLevel(1074, 1, "34-30;25-34;40-29;23-34;32-23-14-25", // moves
					"_____b____b___b______b_b_b___b____b_b_b______b___b____b________w___w_ww_w_w_w_w____w_w___w____w_____"); // position
		TheReturnedArray.add(l);

		// Positional 76
		l = new DraughtsLevel(1075, 1, "30-24;19-30;28-19-8-17-6", // moves
					"___b___b_____________b_b_b_b________b________b________w___w__b_w____________________________w___w_w_"); // position
		TheReturnedArray.add(l);

		// Positional 77
		l = new DraughtsLevel(1076, 1, "38-32;16-27-38;43-32-23-12-3-14-23", // moves
					"______________b_b________b____b___b_b____w____________b_______________w___w__________w__________w___"); // position
		TheReturnedArray.add(l);

		// Positional 78
		l = new DraughtsLevel(1077, 1, "23-19;13-24-33-22;37-28-17-8", // moves
					"_______________________b_b_b__b___b__________w________w_w_b____b________w________w______________w___"); // position
		TheReturnedArray.add(l);

		// Positional 79
		l = new DraughtsLevel(1078, 1, "22-17;11-22-33-24;40-29-20-9-18-7", // moves
					"_____b_b__b_______b__b_b_b_b_______________w_w______w_w_w__________b__________w____w_____w__________"); // position
		TheReturnedArray.add(l);

		// Positional 80
		l = new DraughtsLevel(1079, 1, "48-42;47-29-18-31;37-26-17-8-19-10", // moves
					"___b_b_b_______________b_b_b_bb__________b___w______w_________________w_w_____w________w____B_w_____"); // position
		TheReturnedArray.add(l);

		// Positional 81
		l = new DraughtsLevel(1080, 1, "29-24;30-19;38-32", // moves
					"______________b_b_b_____________b_b________b__________b_w_b______w___b__w_w_w________w___w______w___"); // position
		TheReturnedArray.add(l);

		// Positional 82
		l = new DraughtsLevel(1081, 1, "28-23;19-28;35-30;25-34-23;38-33", // moves
					"____________b_b_b______b___b____b_b_b____________b____w_w____w_______w__w_w_w______w_w______________"); // position
		TheReturnedArray.add(l);

		// Positional 83
		l = new DraughtsLevel(true, 1082, 1, "47-38", // moves
					"_____________________________w_________________w______B_______________b_____________________W___W___"); // position
		// From this entry on, some constructor calls begin with an extra boolean; the number pair,
		// move string and position string follow in the same order as before.
		TheReturnedArray.add(l);

		// Positional 84
		l = new DraughtsLevel(true, 1083, 1, "38-33", // moves
					"_____b________________________________________________________________w_b_w___________________w_____"); // position
		TheReturnedArray.add(l);

		// Positional 85
		l = new DraughtsLevel(true, 1084, 1, "45-40;35-44;50-39", // moves
					"____________________________________b________________________________b___________________w________w_"); // position
		TheReturnedArray.add(l);

		// Positional 86
		l = new DraughtsLevel(2000, 2, "19-(14|10);23-5;28-46", // moves
					"____________________________________W________B________W_____________________________________________"); // position
		// This level gets three alternatives; of the four sequences, counting the main one, two
		// start from 19 and two from 28.
		l.addChild("19-(10|14);23-46;10-5");
		l.addChild("28-(37|32|41);23-5;37-46");
		l.addChild("28-(41|37|32);23-46;19-5");
		TheReturnedArray.add(l);

		// Positional 87
		l = new DraughtsLevel(2001, 2, "32-27;21-32;37-28-39;26-37;41-32", // moves
					"_____b____b_b_b_b____b_b________b_b______b___b_b__b_______b__w_w_b____w_w_____b__w________w_w_w_w_w_"); // position
		TheReturnedArray.add(l);

		// Positional 88
		l = new DraughtsLevel(2002, 2, "28-22;17-28;49-43;39-48-37;41-32-23-14-3-12-1", // moves
					"____________b_b_b________b____b_b___b____b_____b_wb___w_b__________b_ww_____b____w_w_____ww_____w___"); // position
		TheReturnedArray.add(l);

		// Positional 89
		l = new DraughtsLevel(2003, 2, "17-11;6-17;18-13;8-19-28;33-22-11-2", // moves
					"__________b_b_b_______________b_w_w__________w_b_b__w____________w_w__w_____w_____________________w_"); // position
		TheReturnedArray.add(l);

		// Positional 90
		l = new DraughtsLevel(2004, 2, "15-10;46-5;20-14;5-19-30;35-*", // moves
					"_____________________________w________w________w_____________________W____________________B_________"); // position
		// The alternative plays the main line's first and third entries in swapped order, '20-14'
		// first and '15-10' third, with the rest unchanged.
		l.addChild("20-14;46-5;15-10;5-19-30;35-*");
		TheReturnedArray.add(l);

		// Positional 91
		l = new DraughtsLevel(2005, 2, "27-22;16-27-18;28-23;19-28;33-22-13-(2|4)", // moves
					"__________b___b_b______b_____bb_b___b_b__w_______bb_w_w_w_b______w_w_b__w___w_w______w_w_w________w_"); // position
		TheReturnedArray.add(l);

		// Positional 92
		l = new DraughtsLevel(2006, 2, "39-33;20-29;34-23-14-5;25-34;40-29", // moves
					"_____b______b_b_b_b____b_b___bb___b_b_b__b_____w_bb_w_____w__w_w___w_ww_w_w_w_w__w_______ww_________"); // position
		TheReturnedArray.add(l);

		// Positional 93
		l = new DraughtsLevel(2007, 2, "20-14;46-*;25-14;10-19-30;35-24", // moves
					"_____________________________b________w________w_W___________________W____________________B_________"); // position
		TheReturnedArray.add(l);

		// Positional 94
		l = new DraughtsLevel(2008, 2, "18-13;19-8;37-31;26-37;41-32-21-12-3", // moves
					"_________bb_______b________b_b__b_w_b_b__________bb_b_____w________w__w_w________w________w_________"); // position
		TheReturnedArray.add(l);

		// Positional 95
		l = new DraughtsLevel(2009, 2, "17-12;45-7;22-18;7-29-*;47-*", // moves
					"_b____________________________b_w__________w_____________________w_______________________B__W_______"); // position
		TheReturnedArray.add(l);

		// Positional 96
		l = new DraughtsLevel(2010, 2, "46-41;36-47-38-29;34-23-14-3-12-21-32;25-34;40-29", // moves
					"______________b_b____b___b______b___b____________b__b_____w______w_w__b_______w____w_____ww_________"); // position
		TheReturnedArray.add(l);

		// Positional 97
		l = new DraughtsLevel(2011, 2, "13-8;26-3;47-20;3-25;39-48;25-*;48-*", // moves
					"_________________________w____b___________________B________________W________W_______________W_______"); // position
		TheReturnedArray.add(l);

		// Positional 98
		l = new DraughtsLevel(2012, 2, "29-23;19-28;32-23;18-29;33-24-15-4", // moves
					"_____b___bb_b_b_b_b__b_b_b_b__b_b_b_b_b__b_b_____bw_____w_w____w_w_w__w_w_w_w_w__w_w_w_w_ww___w___w_"); // position
		TheReturnedArray.add(l);

		// Positional 99
		l = new DraughtsLevel(2013, 2, "29-40;49-35;19-2;35-*;2-30-48", // moves
					"_________b__________________________W__________W________W____________________________b__________B___"); // position
		TheReturnedArray.add(l);

		// Positional 100
		l = new DraughtsLevel(2014, 2, "32-28;24-35;28-22;17-28;33-22-13-24", // moves
					"_b_b_b_b_bb_b_b_b_b__b_b___b_bb_b_b_b__________b____w_____w____w_w_w____w_w_w_w__w_w_w_w_ww_w_w_w_w_"); // position
		TheReturnedArray.add(l);

		// Positional 101
		l = new DraughtsLevel(2015, 2, "36-31;15-24;31-27;21-32;37-28-19-30", // moves
					"_b_b_b___bb_b_b______________bb_______w__b___b__________b____________ww_w_____w__w_w_w_w_w____w_w_w_"); // position
		TheReturnedArray.add(l);

		// Positional 102
		l = new DraughtsLevel(2016, 2, "46-41;36-47;29-24;47-20;25-14-5", // moves
					"__________________b__________bb___b______________w____w_w_____________b___________________w___B_____"); // position
		TheReturnedArray.add(l);

		// Positional 103
		l = new DraughtsLevel(2017, 2, "37-31;13-36;23-19;14-23;25-14-5", // moves
					"__________________b______B_b__b_______b______w___w___________________w__w___________________________"); // position
		TheReturnedArray.add(l);

		// Positional 104
		l = new DraughtsLevel(2018, 2, "24-20;15-24;34-30;25-34;39-30-19-10", // moves
					"________________b__________b_bb________________w_bb____________b___w_ww_____w________w______________"); // position
		TheReturnedArray.add(l);

		// Positional 105
		l = new DraughtsLevel(2019, 2, "36-31;15-24;31-27;21-32;37-28-19-30", // moves
					"___b_b___bb___b______b_b_____bb_______w__b___b__________b____________ww_w_____w__w_w_w_w_w____w_w_w_"); // position
		TheReturnedArray.add(l);

		// Positional 106
		l = new DraughtsLevel(2020, 2, "23-19;36-47-38;30-24;14-23-34;5-23-7-16-49-40-29", // moves
					"-_-_-_-_-W_-_-_-_-b--b-b-_-b-__-_-_-_-b--_-_-w-_-W_-_-_-w-w--_-_-_-_-_b-_-_-_-_--w-w-_-b-__-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 107
		l = new DraughtsLevel(2021, 2, "8-19;23-14;30-24;3-*;26-3-20", // moves
					"-_-_-B-_-__-_-W-_-_--_-w-_-_-b_-_-_-_-_--_-_-b-_-_W-_-_-_-w--_-_-_-_-__-_-_-_-_--_-_-_-_-__-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 108
		l = new DraughtsLevel(2022, 2, "42-37;41-32;27-38-29-40;35-44;49-35-8-17-33-15-4-27", // moves
					"-_-_-_-_-__-_-_-_-b--_-b-_-_-_b-_-b-b-b--w-_-_-_-__-w-b-_-_--_-_-b-b-b_-_-_-_-_--b-w-_-_-__-_-_-W-_-"); // position
		TheReturnedArray.add(l);

		// Positional 109
		l = new DraughtsLevel(2023, 2, "18-12;7-18;44-39;34-43;25-34-48-37-23-12-21", // moves
					"-_-_-_-_-__-b-_-_-_--_-_-_-_-_b-b-w-_-_--_-_-_-_-W_-w-b-_-b--_-_-_-b-__-_-_-_-_--_-b-_-w-__-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 110
		l = new DraughtsLevel(2024, 2, "24-20;25-14;13-24;2-13;4-18-40-49-21-3-20", // moves
					"-_-b-_-W-__-_-w-_-_--_-_-W-_-b_-b-_-_-_--_-_-_-w-b_-_-_-_-_--_-_-_-b-__-_-_-_-_--_-_-b-b-__-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 111
		l = new DraughtsLevel(2025, 2, "29-24;19-23;24-20;15-24;30-19-28", // moves
					"__________________b__________b______b___________________w_w__________w______________________________"); // position
		TheReturnedArray.add(l);

		// Positional 112
		l = new DraughtsLevel(2026, 2, "9-4;27-32;41-37;32-41;4-10", // moves
					"________________w_______________b_________________b_b___w________________________w__________________"); // position
		TheReturnedArray.add(l);

		// Positional 113
		l = new DraughtsLevel(2027, 2, "33-28;32-23;26-12;1-18;4-22", // moves
					"_B_____W__________________________________________W____________b_w__________________________________"); // position
		TheReturnedArray.add(l);

		// Positional 114
		l = new DraughtsLevel(2028, 2, "29-24;8-30;7-40;35-44;49-35-*", // moves
					"____________W_B_________________________________________w____________b__________________________W___"); // position
		TheReturnedArray.add(l);

		// Positional 115
		l = new DraughtsLevel(2029, 2, "13-8;3-*;4-31;26-37;48-26-*", // moves
					"_____B_W_________________w________________________b___________________________________________W_____"); // position
		TheReturnedArray.add(l);

		// Positional 116
		l = new DraughtsLevel(2030, 2, "16-2;20-24;2-30;25-*;48-25", // moves
					"_____________________________bW_______b__________B____________________________________________W_____"); // position
		TheReturnedArray.add(l);

		// Positional 117
		l = new DraughtsLevel(2031, 2, "41-36;21-27;48-43;16-21;43-39", // moves
					"______________________________b__________b___________________b___________________w_w__________w_____"); // position
		TheReturnedArray.add(l);

		// Positional 118
		l = new DraughtsLevel(2032, 2, "36-31;26-*;31-*;*-*-41", // moves
					"__________________________________________________B___________________W_W_________________W_W_______"); // position
		TheReturnedArray.add(l);

		// Positional 119
		l = new DraughtsLevel(2033, 2, "47-41;36-47;29-24;47-20;25-14-3-12-1", // moves
					"____________b_b_b____________b____w______________w______w_____________b_____________________w_w_w___"); // position
		TheReturnedArray.add(l);

		// Positional 120
		l = new DraughtsLevel(2034, 2, "27-21;49-35-24;36-31;26-37-46;21-16;46-23;16-7-18-29-20-9", // moves
					"_____________________b_b___b________b_____________b_w_w___w___________w_______w__w______________B___"); // position
		TheReturnedArray.add(l);

		// Positional 121
		l = new DraughtsLevel(2035, 2, "28-22;47-29-40-49;22-11-2-13-24;49-38-20;25-14", // moves
					"_______b____b_b______________b__b___b____________w____w____________w______w__________w_w____B_______"); // position
		TheReturnedArray.add(l);

		// Positional 122
		l = new DraughtsLevel(2036, 2, "27-22;18-27;32-21;16-27;34-30;25-34;40-29-18-7-16", // moves
					"___b_b_b__b___b_b____b_b_b___bb___b_b________b___b__w__________w_w_w__w_w_w_w_w____w_w_w_w____w_____"); // position
		TheReturnedArray.add(l);

		// Positional 123
		l = new DraughtsLevel(2037, 2, "27-21;16-27;32-21-12;23-32-43;12-23-14;9-20;48-39-30-19-8;3-12", // moves
					"_____b___bb_____b____b___b____b_b_b_b________b_b__w_w_w________w_w_b_ww___w________w_____w____w_____"); // position
		TheReturnedArray.add(l);

		// Positional 124
		l = new DraughtsLevel(2038, 2, "34-30;35-24;29-20-9;18-29-38;9-18-7-16", // moves
					"_____b___b________b__b_b_b_b______b__________w__________w________w_w_b_______________w________w_w___"); // position
		TheReturnedArray.add(l);

		// Positional 125
		l = new DraughtsLevel(2039, 2, "28-22;17-28-37;38-32;37-28;26-21;16-27;31-22-33-24-13-2", // moves
					"_____b____b___b______b_b___b__b_b___b________b____w___w_b____w_w______w___w________w_w_w______w_____"); // position
		TheReturnedArray.add(l);

		// Positional 126
		l = new DraughtsLevel(2040, 2, "25-20;14-25-34;40-29-18;13-22;28-17-26", // moves
					"_b_b_b________b_b________b_b__b_____b____b___b_b_w__b_w___w____w_w___ww_w_w___w__________w____w_____"); // position
		TheReturnedArray.add(l);

		// Positional 127
		l = new DraughtsLevel(2041, 2, "34-29;18-27-38;29-18;13-22;43-32-23-14-3-12-1", // moves
					"____________b_b_b________b________b_b______w_b________b________w_b_w____w____________w__________w___"); // position
		TheReturnedArray.add(l);

		// Positional 128
		l = new DraughtsLevel(2042, 2, "35-30;24-35-44-33;28-39;17-28;32-23-14-5", // moves
					"_______b______b___b__b_b________b___b______w___b______w________w_____w__w___w_w_____________________"); // position
		TheReturnedArray.add(l);

		// Positional 129
		l = new DraughtsLevel(2043, 2, "37-31;26-37-48;39-34;48-39-30;25-34-23-12-3-14-5", // moves
					"___b___b______b_b_b__b___b________b______________wb_____b_______________w___w______w_w______w___w___"); // position
		TheReturnedArray.add(l);

		// Positional 130
		l = new DraughtsLevel(2044, 2, "38-32;27-38-29;45-40;34-45;25-34-23-14-5", // moves
					"___b________b_b___b_________________b____________w__b_____b______w_b______w______________w__w_w___w_"); // position
		TheReturnedArray.add(l);

		// Positional 131
		l = new DraughtsLevel(2045, 2, "38-33;29-38-49;37-32;49-27;31-22-11-2-13-4", // moves
					"__________b_b_b_b______b___b_b__b________b_____b_b______b____w________w_w_w______w_w_w___w__w_____w_"); // position
		TheReturnedArray.add(l);

		// Positional 132
		l = new DraughtsLevel(2046, 2, "36-31;26-37-48;34-29;48-34-23;28-19-8-17-6", // moves
					"___b___b________b_b__b_b_b___b____b_______________b___w________w_w_w__w___w_w______w________________"); // position
		TheReturnedArray.add(l);

		// Positional 133
		l = new DraughtsLevel(2047, 2, "44-39;47-*;39-33;*-42-26-17-28;32-23-14-3-12-1", // moves
					"___b___b____b_b_b___________________b____w_w___________________w_w______w______________w____B_______"); // position
		TheReturnedArray.add(l);

		// Positional 134
		l = new DraughtsLevel(2048, 2, "28-23;19-28-37-26;45-40;21-32-43;48-39-30-19-8-17-6", // moves
					"_____________________b_b_b_b__b___b_b____b_____b____w_w______w_w_w_b__w___w______________w____w_____"); // position
		TheReturnedArray.add(l);

		// Positional 135
		l = new DraughtsLevel(2049, 2, "26-21;17-26;37-31;26-37-28;43-32-23-14-5", // moves
					"_____b____________b____b_b____b_b_b_b__________b__w_w__________w________w_b__________w_w__w___w_w___"); // position
		TheReturnedArray.add(l);

		// Positional 136
		l = new DraughtsLevel(2050, 2, "42-37;46-32-49-35-24-33;39-28-19-10;15-4;25-14-3-12-1", // moves
					"____________b_b_b________b_b_b____b___b____b_b___w______w_w________w______w_w______w___w__B___w_____"); // position
		TheReturnedArray.add(l);

		// Positional 137
		l = new DraughtsLevel(true, 2051, 2, "23-18;12-23-32;22-18;35-44-33;18-9-20-29-38-27", // moves
					"_______________________b_b_b_______________w_w_b______w______________b______w_w_____________________"); // position
		TheReturnedArray.add(l);

		// Positional 138
		l = new DraughtsLevel(true, 2052, 2, "23-19;28-37-48;24-20;48-30-13;20-9-18-7", // moves
					"______________b___b____b___b_________________w_w______b________w___w_______________w________________"); // position
		TheReturnedArray.add(l);

		// Positional 139
		l = new DraughtsLevel(true, 2053, 5, "37-31;27-36-47;43-38;47-29-40;45-34-43;25-30;43-39;30-35;39-34;35-40;34-45", // moves
					"_________________________________________________b__b______________w____w___b____w___w___w__________"); // position
		// This entry and the next pass 5 as the second number while the first number stays in the
		// 2000 run, so the two numbers are set independently.
		TheReturnedArray.add(l);

		// Positional 140
		l = new DraughtsLevel(true, 2054, 5, "31-27;29-38-49;26-21;49-35-19;21-12-23;19-32-21;16-27-18-9-20;10-15;20-14;15-20;14-25", // moves
					"__________________b______b_b__w_b_b________b___w__w_____b____w___w____________w______w______________"); // position
		TheReturnedArray.add(l);

		// Positional 141
		l = new DraughtsLevel(true, 2055, 2, "27-22;18-27;32-21;23-32-43-34;40-29-20-9-18-7-16;17-26", // moves
					"______________b______b_b_b_b____b_b_b________b_b____w_w________w_____w__w_w_w_w__________w____w_____"); // position
		TheReturnedArray.add(l);

		// Positional 142
		l = new DraughtsLevel(3000, 3, "32-27;21-32;49-44;40-49;48-43;49-38;42-33-24-15-4-13-22-11-2", // moves
					"____________b___b_b____b________b_b_b_b__b___b____b_____b______w______w_____w_b__w_w______w_w_w_w___"); // position
		// The 3000 block starts here, with second number 3.
		TheReturnedArray.add(l);

		// Positional 143
		l = new DraughtsLevel(3001, 3, "33-47;1-6;47-41;36-47;7-11;47-20-3-17-*;50-17", // moves
					"-b-_-_-_-__-W-_-W-_--_-w-_-_-__-_-_-_-_--_-_-_-_-__-_-w-w-_--_-_-W-_-_b-_-_-_-_--_-_-_-_-__-_-_-_-W-"); // position
		TheReturnedArray.add(l);

		// Positional 144
		l = new DraughtsLevel(3002, 3, "15-20;25-*;20-*;*-*-10;4-15;5-10;15-4", // moves
					"_______W_b_________________W_W___________________B__________________________________________________"); // position
		TheReturnedArray.add(l);

		// Positional 145
		l = new DraughtsLevel(3003, 3, "16-11;17-22;32-28;22-33-24-35;45-40;35-44-33;50-17", // moves
					"-_-_-_-_-_b-_-_-_-_--_-_-_-_-_w-b-_-_-_--_-_-_-_-__-_-_-w-W--_-W-_-_-__-_-_-w-_--_-_-_-_-w_-_-_-_-W-"); // position
		TheReturnedArray.add(l);

		// Positional 146
		l = new DraughtsLevel(3004, 3, "24-20;25-14;13-9;4-13-22;2-24;34-7;1-34-43-27-9-20", // moves
					"-W-W-_-b-__-_-_-_-_--_-w-w-_-b_-_-w-_-_--_-_-_-w-b_-_-_-_-_--_-_-_-B-__-_-b-b-_--_-_-_-_-__-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 147
		l = new DraughtsLevel(3005, 3, "25-20;24-15;28-22;17-28;50-11-2-13-24;1-40;45-34-48-26-3-20", // moves
					"-B-_-_-_-__-b-b-_-_--_-_-_-b-__-b-_-b-_--b-_-_-b-w_-_-w-_-_--_-_-_-w-__-b-_-_-_--_-_-b-_-W_-_-_-_-W-"); // position
		TheReturnedArray.add(l);

		// Positional 148
		l = new DraughtsLevel(3006, 3, "19-13;15-20;49-38;20-9-18-29;38-24;4-15;25-20", // moves
					"-_-_-_-b-__-_-_-_-w--_-_-_-W-b_-_-_-w-_--_-_-w-_-W_-_-_-_-_--_-_-_-_-__-_-_-_-_--_-_-_-_-__-_-_-W-_-"); // position
		TheReturnedArray.add(l);

		// Positional 149
		l = new DraughtsLevel(3007, 3, "25-20;24-15;31-36;13-31;36-9-20;16-27-38;49-16-2-24", // moves
					"-_-_-_-_-__-_-b-_-_--b-_-B-b-_B-_-_-_-_--w-_-_-b-w_-w-_-_-_--W-w-_-_-__-_-_-_-_--_-_-_-_-__-_-_-W-_-"); // position
		TheReturnedArray.add(l);

		// Positional 150
		l = new DraughtsLevel(3008, 3, "50-17;3-21;6-11;16-7;2-16-27;26-31;27-36", // moves
					"___W_B____W___________________b___________________b_______________________________________________W_"); // position
		TheReturnedArray.add(l);

		// Positional 151
		l = new DraughtsLevel(3009, 3, "24-35;10-15;47-24;5-10;19-14;10-19-30;35-24", // moves
					"-_-_-_-_-b_-_-_-_-b--_-_-_-_-__-_-_-w-w--_-_-_-W-__-_-_-_-_--_-_-_-_-__-_-_-_-_--_-_-_-_-__-W-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 152
		l = new DraughtsLevel(3010, 3, "50-45;10-15;25-20;5-32-49;45-40;49-35-8;2-24", // moves
					"-_-W-_-_-B_-_-_-_-b--_-_-W-_-__-_-_-_-_--_-_-_-_-w_-_-w-_-_--_-_-_-_-__-_-_-_-_--_-_-w-_-__-_-_-_-w-"); // position
		TheReturnedArray.add(l);

		// Positional 153
		l = new DraughtsLevel(3011, 3, "22-11;6-17;18-22;17-28;14-32-16;26-31;16-32;31-36", // moves
					"__________b________________W______W______B_W______b_________________________________________________"); // position
		TheReturnedArray.add(l);

		// Positional 154
		l = new DraughtsLevel(3012, 3, "29-33;18-40;45-23-10;25-34;33-29;34-23-32-41;46-32-21-3-14", // moves
					"-_-_-_-_-b_-_-_-b-_--_-b-_-b-__-_-B-_-_--_-_-_-_-b_-b-w-W-W--_-_-_-w-__-w-_-_-_--_-_-_-_-WW-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 155
		l = new DraughtsLevel(3013, 3, "23-19;14-23;22-18;23-12;37-31;26-37;48-26-8-30", // moves
					"-_-_-_-_-__-_-_-_-_--_-_-_-b-__-_-_-_-_--_-w-w-b-bb-_-_-_-_--_-_-_-w-__-w-_-_-_--_-_-_-_-__-_-W-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 156
		l = new DraughtsLevel(3014, 3, "7-23;32-*;39-30;35-24;47-*-*", // moves
					"_________b__W__________________________________________________B_____b______W_______________W_______"); // position
		TheReturnedArray.add(l);

		// Positional 157
		l = new DraughtsLevel(3015, 3, "23-19;24-13;34-30;25-34;7-2;16-7;2-16-27-43-25-9-31", // moves
					"-_-_-_-_-__-w-_-_-_--w-_-_-b-_b-_-_-_-_--b-_-w-b-bb-_-_-_-_--_-_-_-w-__-w-b-_-_--_-_-_-_-__-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 158
		l = new DraughtsLevel(3016, 3, "49-35;38-49;50-44;49-40;35-49-27-16-7-29-15-4-31-48;34-43;48-34", // moves
					"-_-_-_-_-__-_-_-b-b--b-b-_-_-__-_-_-_-b--b-_-_-_-b_-_-_-_-W--_-b-_-b-__-_-b-w-_--_-b-w-_-__-_-_-W-w-"); // position
		TheReturnedArray.add(l);

		// Positional 159
		l = new DraughtsLevel(3017, 3, "40-34;35-49-21;37-31;26-37;7-1;16-7;1-29-42-26-8-30", // moves
					"-_-_-_-_-__-w-_-_-_--w-_-_-_-_b-_-_-b-_--_-_-_-_-bb-_-_-_-_--_-w-b-_-B_-w-_-_-w--_-_-_-w-__-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 160
		l = new DraughtsLevel(3018, 3, "17-11;6-17;43-38;42-33;1-29;33-24-13;35-8-21", // moves
					"-W-_-_-_-_b-_-_-_-_--_-_-_-_-_b-w-_-W-_--_-_-_-_-__-W-_-_-_--_-_-_-_-W_-_-_-_-_--_-b-W-_-__-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 161
		l = new DraughtsLevel(3019, 3, "36-31;26-37;2-30;25-34;45-23-46;5-*;46-*", // moves
					"___W_____B_______________________________________bb___________________W__________________W__________"); // position
		TheReturnedArray.add(l);

		// Positional 162
		l = new DraughtsLevel(3020, 3, "28-22;18-27;32-21;26-17;29-23;19-28;33-22-11-2-13", // moves
					"_b__________b_b________b__________b_b_b________b__b___w_w______w_w______w_w_w____________w______w___"); // position
		TheReturnedArray.add(l);

		// Positional 163
		l = new DraughtsLevel(3021, 3, "44-40;45-34;22-18;13-22-33;43-38;33-42-31;36-27-16-7-18-29-40", // moves
					"_____________________b_b_b__________b____b_w_b________w________w______w_w____________w_w_b__________"); // position
		TheReturnedArray.add(l);

		// Positional 164
		l = new DraughtsLevel(3022, 3, "30-24;29-20;27-22;18-27;35-30;25-34;40-29-18-9", // moves
					"_________________________b____b___b__________b___b__w___b_w__________w__w_____w__________w__________"); // position
		TheReturnedArray.add(l);

		// Positional 165
		l = new DraughtsLevel(3023, 3, "17-11;16-7;29-24;19-30-39;28-19;39-28;32-23-12-1", // moves
					"_____b__________b_____________b_w_b_b________b____b___w_w______w_w_w____w___________________________"); // position
		TheReturnedArray.add(l);

		// Positional 166
		l = new DraughtsLevel(3024, 3, "21-17;11-22-31;26-21;16-27;37-26;28-37;42-31-22-13-2", // moves
					"______________b______b_______bb___b______w___b___bw_w_b________w________w_w________w__________w_____"); // position
		TheReturnedArray.add(l);

		// Positional 167
		l = new DraughtsLevel(3025, 3, "27-22;18-27;32-21;23-32-43-34;45-40;17-26-37;40-29-20-9-18-7-16", // moves
					"_____b_______________b_b_b_b____b_b_b________b_b____w_w______w_w______w___w_w____________ww___w_____"); // position
		TheReturnedArray.add(l);

		// Positional 168
		l = new DraughtsLevel(3026, 3, "47-41;36-47;28-22;47-29-40-49;22-11-2-13-24;49-38-20;25-14", // moves
					"_______b____b_b______________b__b___b____________w____w____________w__b___w__________w_w____w_______"); // position
		TheReturnedArray.add(l);

		// Positional 169
		l = new DraughtsLevel(3027, 3, "27-22;18-27;32-21;23-32-43-34;40-29-20-9-18;17-26;18-13", // moves
					"____________b_b________b_b_b_b__b_b_b________b_b____w_w________w_w___w__w_w_w_w__________w____w_____"); // position
		TheReturnedArray.add(l);

		// Positional 170
		l = new DraughtsLevel(3028, 3, "27-22;18-27;25-20;14-25-34;40-29-18;13-22;28-17-26", // moves
					"_b_b_b________b_b________b_b__b___b_b____b___b_b_w__w_w___w____w_w___ww_w_w___w__________w____w_____"); // position
		TheReturnedArray.add(l);

		// Positional 171
		l = new DraughtsLevel(3029, 3, "33-29;25-34;22-17;11-22-33-24;40-29-20-9-18-7", // moves
					"_____b_b__b_______b__b_b_b_b_______________w_w___b__w_w___w______w____________w____w_____w__________"); // position
		TheReturnedArray.add(l);

		// Positional 172
		l = new DraughtsLevel(3030, 3, "27-21;26-17;35-30;24-35-44-33;28-39;17-28;32-23-14-5", // moves
					"_______b______b___b__b_b____________b______w___b__b_w_w________w_____w__w___w_w_____________________"); // position
		TheReturnedArray.add(l);

		// Positional 173
		l = new DraughtsLevel(3031, 3, "35-30;24-35-44;34-30;25-34-43-32-41;50-39;21-32;46-37-28-19-8-17-6", // moves
					"_____b_b_____________b_b_b_b__b___b______b___b_b_b__w____________w_w_w__w_w_w_w____w______w___w___w_"); // position
		TheReturnedArray.add(l);

		// Positional 174
		l = new DraughtsLevel(3032, 3, "28-23;18-29;38-33;29-38-49;40-34;49-40-18-31;37-26-17-8-19-10", // moves
					"___b_b_b__b_b___b______b_b_b_bb___b______b_____b____w_w________w______w_w_w_w_w____w_w_w_w__w_w_____"); // position
		TheReturnedArray.add(l);

		// Positional 175
		l = new DraughtsLevel(3033, 3, "33-28;22-33-42-31-22;35-30;16-27-38-49-40;30-19-28-17;12-21;45-34-23-12-3-14-5", // moves
					"__________b___b_b_b____b______b___b______w_b_b_b__w_w___b______w_w___w__w_w__________w_w_w__________"); // position
		TheReturnedArray.add(l);

		// Positional 176
		l = new DraughtsLevel(3034, 3, "35-30;24-35-44-33;27-21;16-27;31-22-13-24;29-20;38-29-18-7-16", // moves
					"_____b_b__b_____b____b_b___b__b_b_b_b________b_b_ww_w___b____w_w_____ww___w_w_w____w_____w__w_w_____"); // position
		TheReturnedArray.add(l);

		// Positional 177
		l = new DraughtsLevel(3035, 3, "35-30;24-35-44-33;41-37;29-40;38-29;23-34;32-23-14-5", // moves
					"_____b_b____b_____b__b_b_b____w_b_b_b_b______b_b__w___b_b______w___w_ww___w_w_w__w_w_w___w__w_w_____"); // position
		TheReturnedArray.add(l);

		// Positional 178
		l = new DraughtsLevel(true, 3036, 3, "6-1;34-39;11-7;2-11;22-17;11-22;1-6", // moves
					"___b______w__________w_____________________w_______________________b________________________________"); // position
		TheReturnedArray.add(l);

		// Positional 179
		l = new DraughtsLevel(true, 3037, 3, "7-2;36-41;2-19;41-47;34-30;47-20;30-25", // moves
					"____________w________________b_________________w___________________w__b_____________________________"); // position
		TheReturnedArray.add(l);

		// Positional 180
		l = new DraughtsLevel(false, 3038, 3, "33-28;22-33;48-37;40-45;37-46;26-37;46-28-50", // moves
					"___________________________________________b______b__________w___w____________b_______________W_____"); // position
		// This entry passes false explicitly, while its neighbours in this run pass true.
		TheReturnedArray.add(l);

		// Positional 181
		l = new DraughtsLevel(true, 3039, 3, "23-19;4-10;47-36;37-42;25-20;15-24-13;36-4-15-47", // moves
					"_______b_____________________b_______________w___w______________________b___________________W_______"); // position
		TheReturnedArray.add(l);

		// Positional 182
		l = new DraughtsLevel(true, 3040, 3, "15-4;36-41;4-31;37-26;38-21;26-17;6-28-46", // moves
					"__________W__________________W________________________________________B_b_W_________________________"); // position
		TheReturnedArray.add(l);

		// Positional 183
		l = new DraughtsLevel(true, 3041, 3, "27-21;16-27-38-29;37-31;26-37-48;39-34;48-39-30;25-34-23-12-3-14-5", // moves
					"___b___b______b_b_b__b___b____b___b______________wb_w__________w_w______w___w______w_w______w___w___"); // position
		TheReturnedArray.add(l);

		// Positional 184
		l = new DraughtsLevel(true, 3042, 3, "32-28;23-32-21;38-33;29-38-49;37-32;49-27;31-22-11-2-13-4", // moves
					"__________b_b_b_b______b___b_b__b____________b_b_b__w___b____w_w______w_w_w______w_w_w___w__w_____w_"); // position
		TheReturnedArray.add(l);

		// Positional 185
		l = new DraughtsLevel(true, 3043, 3, "47-41;36-47;44-39;47-*;39-33;*-42-26-17-28;32-23-14-3-12-1", // moves
					"___b___b____b_b_b___________________b____w_w___________________w_w____b_w______________w____w_______"); // position
		TheReturnedArray.add(l);

		// Positional 186
		l = new DraughtsLevel(true, 3044, 3, "37-32;28-37-46;42-37;46-32-49-35-24-33;39-28-19-10;15-4;25-14-3-12-1", // moves
					"____________b_b_b________b_b_b____b___b____b_b___w____b_w_w________w____w_w_w____w_w___w______w_____"); // position
		TheReturnedArray.add(l);

		// Positional 187
		l = new DraughtsLevel(true, 3045, 3, "34-29;23-34;28-23;19-28-37-26;45-40;21-32-43;48-39-30-19-8-17-6", // moves
					"_____________________b_b_b_b_bb___b_b____b___b_b____w_w______w_w_w_w__w___w______________w____w_____"); // position
		TheReturnedArray.add(l);

		// Positional 188
		l = new DraughtsLevel(true, 3046, 3, "25-20;29-38-47;20-9-18-7;2-11;48-42;47-33-22-31;37-26-17-6", // moves
					"___b_b_________________b_b_b__b_____b____b_____b_w__w_w_b______w_w____w_w__________w__________w___w_"); // position
		TheReturnedArray.add(l);

		// Positional 189
		l = new DraughtsLevel(4000, 4, "35-44;28-50;18-1;50-*;49-44;*-50;1-6;50-*;6-50", // moves
					"__________________________________W___________________B______________W___________________b______W___"); // position
		// The 4000 block starts here, with second number 4.
		TheReturnedArray.add(l);

		// Positional 190
		l = new DraughtsLevel(4001, 4, "39-34;33-22;34-29;24-33;14-9;4-13;45-40;35-44;50-39-28-17-8-19", // moves
					"_______b_______________b___w___________________b______w__________b___b______w____________w________w_"); // position
		TheReturnedArray.add(l);

		// Positional 191
		l = new DraughtsLevel(4002, 4, "22-17;11-22;42-38;33-42-31;36-27-18-9-20-29;6-11;26-21;11-16;21-17", // moves
					"_________bb__________b___b_b_w_____________w___b__w______________b____w_w__________w________________"); // position
		TheReturnedArray.add(l);

		// Positional 192
		l = new DraughtsLevel(4003, 4, "9-3;18-4;37-10;4-15-42;47-33-17;2-13;3-20;25-14;5-19-2-11", // moves
					"-_-b-_-_-Wb-b-w-w-_--_-_-w-_-__-_-B-_-_--_-b-_-_-b_-_-_-_-_--_-_-_-_-__-W-W-_-_--_-_-_-_-__-W-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 193
		l = new DraughtsLevel(4004, 4, "10-4;30-35;44-40;35-44-33;12-29;33-24;5-14;20-9;4-13-30", // moves
					"-_-_-_-_-W_-_-_-_-w--_-W-_-_-__-_-_-_-b--_-_-_-_-b_-_-_-_-b--_-_-_-w-__-_-_-w-_--_-_-_-w-__-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 194
		l = new DraughtsLevel(4005, 4, "33-29;1-40;35-44;45-50;17-21;50-17-3;21-17;3-21;26-17", // moves
					"-B-_-_-_-_b-_-W-_-_--w-_-_-_-__-W-_-_-_--_-_-_-_-_W-_-_-_-_--_-_-w-_-w_-_-_-_-_--_-_-_-_-b_-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 195
		l = new DraughtsLevel(4006, 4, "43-38;34-43;48-39-25-3-17;27-16;38-20;16-38-15;42-38;15-42;47-24-2-11", // moves
					"-_-_-_-_-_b-b-_-b-_--_-b-b-_-__-_-_-_-_--w-_-_-_-__-B-_-_-b--_-W-_-b-__-_-_-w-_--_-W-W-_-__-W-W-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 196
		l = new DraughtsLevel(4007, 4, "38-20;49-21-3;16-38;15-24;38-15;3-20;15-24;4-15;25-20", // moves
					"-_-_-_-b-__-_-_-_-w--_-w-_-W-bW-_-_-_-_--_-_-_-_-W_-_-_-_-_--_-w-_-_-__-_-W-_-_--_-_-_-_-__-_-_-B-_-"); // position
		TheReturnedArray.add(l);

		// Positional 197
		l = new DraughtsLevel(4008, 4, "11-7;1-12;37-28;33-22;20-33-17-8;2-13-4;15-24;4-15", // moves
					"-b-b-_-_-__-_-_-W-W--w-_-_-W-W_-_-_-_-W--_-_-_-_-__-_-_-b-_--_-_-b-_-__-W-_-_-_--_-_-_-_-__-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 198
		l = new DraughtsLevel(4009, 4, "13-9;3-14;36-27;32-21;29-24;1-40;45-7-16-32-10;4-15;25-20", // moves
					"-B-_-b-b-__-_-_-_-_--b-_-w-_-__-_-_-_-_--_-_-_-_-w_-_-_-W-_--_-b-_-w-_W-_-_-_-_--_-_-_-_-W_-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 199
		l = new DraughtsLevel(4010, 4, "27-21;17-26-37;38-32;37-28;33-22;18-27;25-20;14-25-34;40-29-18-7-16", // moves
					"_____b_b________b____b_b_b_b_b__b_b_b________b_b_w__w_____w__w___w___ww___w_w_w______w___w____w_____"); // position
		TheReturnedArray.add(l);

		// Positional 200
		l = new DraughtsLevel(4011, 4, "41-36;25-14-23;34-30;4-15;24-19;23-14;30-24;9-31;36-9-20", // moves
					"-_-_-_-b-__-_-_-B-w--_-_-_-_-__-_-_-W-w--_-_-_-W-b_-w-_-_-_--_-_-_-w-__-_-_-_-_--W-_-_-_-__-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 201
		l = new DraughtsLevel(4012, 4, "18-13;9-18;42-38;32-43;48-30-13-27;1-7;6-11;7-16;26-21", // moves
					"-b-_-_-_-_W-_-_-b-_--_-_-_-_-__-_-w-b-_--_-_-_-_-_W-_-_-_-_--_-b-_-_-__-_-_-_-_--_-W-_-_-__-_-W-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 202
		l = new DraughtsLevel(4013, 4, "18-12;7-18;14-20;15-24;35-30;24-35;45-40;35-44;49-40-23-12-21", // moves
					"-_-_-_-_-__-b-_-_-_--_-_-_-W-bb-b-w-_-_--_-_-_-_-__-w-_-b-_--_-_-_-_-w_-_-_-_-_--_-_-_-_-w_-_-_-W-_-"); // position
		TheReturnedArray.add(l);

		// Positional 203
		l = new DraughtsLevel(4014, 4, "23-19;13-24;37-31;26-37;27-21;16-27-18;38-32;37-28;33-22-13-4", // moves
					"___b_b______b___b______b_b____b____________w_w____b_w____________w______w_w_w_______________w_______"); // position
		TheReturnedArray.add(l);

		// Positional 204
		l = new DraughtsLevel(4015, 4, "41-37;32-41;42-37;41-32;29-23;18-29-38;39-33;38-29;34-23-14-3-12-1", // moves
					"___b___b____b_b_b________b________b_b_____________b_____w______b_w_w__w_____w_w__w_w________w___w___"); // position
		TheReturnedArray.add(l);

		// Positional 205
		l = new DraughtsLevel(4016, 4, "32-28;38-49;27-21;49-35-24;36-31;26-37-46;21-16;46-23;16-7-18-29-20-9", // moves
					"_____________________b_b___b________b_____________b_w_____w____w______w___b___w__w___w______________"); // position
		TheReturnedArray.add(l);

		// Positional 206
		l = new DraughtsLevel(4017, 4, "26-21;17-26-37-48;39-34;48-39-17;34-25-14-3-12-21;11-16;21-17;16-21;17-26", // moves
					"______________b_b____b__________b_____b____w______w_______b__w______________w______w_w______________"); // position
		TheReturnedArray.add(l);

		// Positional 207
		l = new DraughtsLevel(4018, 4, "28-23;26-37-48-39-50;23-12-3;35-44;3-25-39-11-2-19;50-45;49-40;45-23-37-46;19-5", // moves
					"____________b_b__________b_b____b_b_______________b___w___b__w_w_____b________w__w_w_w_w________w___"); // position
		TheReturnedArray.add(l);

		// Positional 208
		l = new DraughtsLevel(4019, 4, "37-31;26-37;32-41;21-32-43-34;48-43;18-27;44-40;23-32;40-29-20-9-18-7", // moves
					"_____b_b__b____________b_b_b__b___b_b____b_w_b_b__b_w_w________w_____ww_w_w_w______w___w_w____w_____"); // position
		TheReturnedArray.add(l);

		// Positional 209
		l = new DraughtsLevel(4020, 4, "27-21;16-27;32-21-12;23-32-41;12-23-14;9-20;36-31;26-37;47-36", // moves
					"___b_b____b___b_b____b___b____b_b_b_b________b____b_w_w________w_____ww_w_w________w_w___w__w_w___w_"); // position
		TheReturnedArray.add(l);

		// Positional 210
		l = new DraughtsLevel(4021, 4, "31-27;22-31;39-34;30-39-28;26-21;16-27;37-26;28-37;42-31-22-13-4", // moves
					"_____b____b_b___b_____________b___b________b_b____w_______b__w_w_w______w_w_w______w__________w_____"); // position
		TheReturnedArray.add(l);

		// Positional 211
		l = new DraughtsLevel(4022, 4, "28-23;19-28-37-26;30-19;13-24;36-31;26-37;38-32;37-28;33-22-13-4-15", // moves
					"_b___b____b___b_b_b__b_b_b____b___b_b__________b_w__w_w___w__w_w_w___ww___w_w_______________w_w_____"); // position
		TheReturnedArray.add(l);

		// Positional 212
		l = new DraughtsLevel(4023, 4, "33-29;24-33;30-24;20-29-40;35-30;25-34;44-35;33-44;49-40-29-18-27-16-7", // moves
					"_____________________b_____b________b_b__b_b_b_b_b____b___w______w_w_ww_____w________w_w____w___w___"); // position
		TheReturnedArray.add(l);

		// Positional 213
		l = new DraughtsLevel(4024, 4, "30-24;19-30;36-31;26-37-46;40-35;46-23-40;35-24;20-29;45-34-23-12-3", // moves
					"_b____________b______________b____b_b_b__________bb___w___w________w__w_____w_w__w_______w__________"); // position
		TheReturnedArray.add(l);

		// Positional 214
		l = new DraughtsLevel(4025, 4, "33-29;24-33;39-28;30-39-50;31-26;50-22-31;26-17;11-22;36-27-18-9", // moves
					"___b______b__________b___b____b__________b_____b_b__w_____b__w_w_w_w__w_____w__________w________w___"); // position
		TheReturnedArray.add(l);

		// Positional 215
		l = new DraughtsLevel(4026, 4, "20-14;9-20;30-24;20-29-40-49;41-36;49-32-41;36-27;21-32;46-37-28-19-8-17-6", // moves
					"_______b________b____b_b_b____b_______w__b___b____b_______w__b_____w____w_w______w_w___w__w_w_______"); // position
		TheReturnedArray.add(l);

		// Positional 216
		l = new DraughtsLevel(4027, 4, "21-17;12-21;33-29;24-33-42-31;36-27-16-7;2-11;30-24;19-30;28-19-8", // moves
					"___b______b_____b____b_b_b___b______b____w___b_b______w___w____w_w___ww_w_w_w_______________________"); // position
		TheReturnedArray.add(l);

		// Positional 217
		l = new DraughtsLevel(4028, 4, "27-22;18-27;33-29;24-33-42-31;30-24;27-38;43-32;19-30;28-19-8-17-26-37", // moves
					"_b_b_b_b_bb_b___b_b__b_b_b_b_bb___b_b____b___b_b____w_w___w____w_w___ww_w_w_w_w__w___w_w_ww_w_w_w_w_"); // position
		TheReturnedArray.add(l);

		// Positional 218
		l = new DraughtsLevel(4029, 4, "27-22;18-27;34-30;25-34;40-29-18;13-22;33-29;24-33;39-28-17-26", // moves
					"_b___b____b_____b____b___b_b_bb___b_b____b___b_b_b__w__________w_w_w_w__w_w_w_w____w_w_w_w__w_w_____"); // position
		TheReturnedArray.add(l);

		// Positional 219
		l = new DraughtsLevel(4030, 4, "29-23;19-28;26-21;17-26;36-31;26-37;41-32-23;18-29;33-24-15-4", // moves
					"__________________b__b_b________b_b_b_b____b______w_____w________w____w___w_w____w________w_________"); // position
		TheReturnedArray.add(l);

		// Positional 220
		l = new DraughtsLevel(true, 4031, 4, "39-34;30-39-48;40-34;48-30;22-18;13-22-33;38-29-20;25-14;35-24-13-4", // moves
					"_____b____b_b_b_b____b_b_b____b_____b______w_b_b_b__w_w___b__w_w_____ww_w_w_w_w____w_w___w__________"); // position
		TheReturnedArray.add(l);

		// Positional 221
		l = new DraughtsLevel(true, 4032, 4, "38-33;29-38;39-33;38-29;32-28;23-32-21;26-17-8;13-2;34-23-12-1", // moves
					"____________b___b______b_b_b_bw___b_b_b____b_b___bw_w___b____w_w___w______w_w_w______w___w__w___w___"); // position
		TheReturnedArray.add(l);

		// Positional 222
		l = new DraughtsLevel(true, 4033, 4, "27-22;18-27;32-21;23-32-41;21-17;11-22;42-37;41-32;38-27-18-9-20-29", // moves
					"___b_b_b__b___b______b___b_b_bb___b_b________b_b_wb_w_w________w_w____w_w_w_w_w____w_w___w__w_w_____"); // position
		TheReturnedArray.add(l);

		// Positional 223
		l = new DraughtsLevel(true, 4034, 4, "34-29;23-34;28-23;19-28-37-26;47-42;21-32;42-38;32-43;48-39-30-19-8-17-6", // moves
					"_____b_b_____________b_b_b____b_____b____b___b_b____w_w______w_w_w_w______________________w_w_w_w___"); // position
		TheReturnedArray.add(l);

		// Positional 224
		l = new DraughtsLevel(true, 4035, 4, "43-38;31-37;44-39;37-42;39-33;28-39;38-33;39-28;47-38", // moves
					"______________________________________________________b______b_______________________w_w____w_______"); // position
		TheReturnedArray.add(l);

		// Positional 225
		l = new DraughtsLevel(5000, 5, "43-39;34-43;48-25;6-11;45-12;11-2;12-8;2-13-4;37-10;4-15;25-20", // moves
					"-_-_-_-_-_b-W-_-W-_--_-_-_-_-__-_-_-_-_--_-_-_-W-__-_-_-_-_--_-_-_-b-__-W-_-_-b--_-_-w-_-W_-_-W-_-_-"); // position
		// The last block, from 5000 on, uses second number 5.
		TheReturnedArray.add(l);

		// Positional 226
		l = new DraughtsLevel(5001, 5, "8-3;45-50;29-24;50-11;6-28;26-31;32-27;31-22-13-4;28-10;4-15;3-20", // moves
					"-_-_-_-_-_W-_-w-w-_--_-_-_-_-__-w-w-_-_--_-_-_-_-_b-_-_-W-_--_-w-_-_-__-_-_-_-_--_-_-_-_-b_-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 227
		l = new DraughtsLevel(5002, 5, "32-28;39-22;31-18;29-12;1-*;34-1;36-27;25-34;40-29;1-40;45-12-21", // moves
					"-W-_-_-_-__-_-_-_-_--_-_-_-_-_b-b-_-_-_--_-_-_-_-b_-_-_-B-w--W-w-_-B-_W-_-_-B-w--_-_-_-_-W_-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 228
		l = new DraughtsLevel(5003, 5, "39-25;6-11;50-6;35-40;25-34;40-29;37-23;29-18-7;6-11;7-16;3-21", // moves
					"-_-_-W-_-_b-_-_-_-_--_-w-_-_-__-_-_-_-_--_-_-_-_-__-w-_-_-_--_-_-_-_-b_-W-_-W-_--_-_-_-_-__-_-_-_-W-"); // position
		TheReturnedArray.add(l);

		// Positional 229
		l = new DraughtsLevel(5004, 5, "13-9;41-47;9-4;46-*;5-41;47-36;31-26;36-*;4-27;1-7;6-11;7-16;26-21", // moves
					"-b-_-_-_-WW-_-_-_-_--_-_-w-_-__-_-_-_-_--_-_-_-_-__-w-w-_-_--w-_-_-_-__-_-_-_-_--b-_-_-_-_B-_-_-_-_-"); // position
		TheReturnedArray.add(l);

		// Positional 230
		l = new DraughtsLevel(5005, 5, "39-34;7-45;22-18;45-7;28-11;7-16;47-38;16-43;49-27;1-7;6-11;7-16;3-21", // moves
					"-b-_-W-_-_W-B-_-_-_--_-_-_-_-__-_-_-_-_--_-W-_-_-__-_-W-_-_--_-_-_-_-__-_-_-w-_--_-_-_-_-__-W-_-W-_-"); // position
		TheReturnedArray.add(l);

		// Positional 231
		l = new DraughtsLevel(5006, 5, "30-24;20-29;36-31;27-36;47-42;36-47;26-21;17-26;37-31;26-37;42-31;47-33;39-28-19-8-17;11-22;34-23-12-1", // moves
					"___b_b___bb_b___b_b__b_b_b___b__b_b___b______b____w_b_____w________w_ww_w_w_w_w__w___w_w____w_w_w_w_"); // position
		TheReturnedArray.add(l);

		// Positional 232
		l = new DraughtsLevel(5007, 5, "27-22;24-35-44-33;34-29;18-27-38;29-18;13-22;43-32-23-14-3-12-1", // moves
					"____________b_b_b________b________b_b________b_b____w_b___w____w___w____w___w_w______w__________w___"); // position
		TheReturnedArray.add(l);

		// Positional 233
		l = new DraughtsLevel(5008, 5, "33-29;24-33-22;34-29;26-37-28;27-21;16-27;42-37;23-34;38-32;27-38;43-32-23-12-1", // moves
					"_____b______b_b_b________b_b__b___b_b________b_b__b_w_w______w_w_w_w______w________w_w______w_w_w___"); // position
		TheReturnedArray.add(l);

		// Positional 234
		l = new DraughtsLevel(5009, 5, "27-21;16-27;32-21;23-32-43;42-38;43-32;33-29;24-33;21-17;11-22;34-30;25-34;40-29-38-27-18-7", // moves
					"__________________b__b_b_b____b_____b________b_b_b__w_w________w_w_w______w___w____w_____w__________"); // position
		TheReturnedArray.add(l);

		// Positional 235
		l = new DraughtsLevel(5010, 5, "27-22;18-27;32-21;23-32-43;21-17;11-22;42-38;43-32;33-29;24-33;35-30;25-34;40-29-38-27-18-7", // moves
					"_____b_______________b_b_b________b_b________b_b_bb_w_w________w_w___w____w___w____w_____w__w_______"); // position
		TheReturnedArray.add(l);

		// Positional 236
		l = new DraughtsLevel(5011, 5, "26-21;17-26;27-22;18-27;32-21;23-32-41;21-17;11-22;42-37;41-32;38-27-18-7", // moves
					"_____b__________b____b_b_b______b_b_b________b_b_bw_w_w________w_w______w_w________w_w_w______w_____"); // position
		TheReturnedArray.add(l);

		// Positional 237
		l = new DraughtsLevel(5012, 5, "27-22;18-27;32-21-12;23-32-41;33-28;8-17;34-29;24-33-22;42-37;41-32;38-27-18-9-20", // moves
					"_b___b____b___b__________b_b__b_b_b_b________b_b_w__w_w________w_w_w_w__w_w________w_w________w_____"); // position
		TheReturnedArray.add(l);

		// Positional 238
		l = new DraughtsLevel(5013, 5, "26-21;17-26;37-31;26-37;32-41;23-32-21;33-29;24-33;43-38;33-42;41-37;42-31;36-27-16-7-18-9;14-3;25-14-23", // moves
					"_____________________b_b_b_b____b___b_b______b_b_ww_w_w________w_w____w_w____________w______________"); // position
		TheReturnedArray.add(l);

		// Positional 239
		l = new DraughtsLevel(5014, 5, "37-31;26-37;32-41;23-32-21;25-20;14-25;33-29;24-33-42;41-37;42-31;36-27-16-7-18-9", // moves
					"__________b___b______b_b_b_b_b______b________b_b_wb_w_w________w_w___ww_w_w__________w___w__________"); // position
		TheReturnedArray.add(l);

		// Positional 240
		l = new DraughtsLevel(5015, 5, "37-31;26-37;38-32;27-38-49;48-42;37-48;47-41;36-47;40-35;49-40;45-34;48-30;35-24;47-20;25-14-3-12-1", // moves
					"___b________b_b_b________b___b___________________wb_b_________________b_w_w___w______w_w_w__w_w_____"); // position
		TheReturnedArray.add(l);

		// Positional 241
		l = new DraughtsLevel(5016, 5, "33-29;24-33-42-31;30-24;19-30-39-48;28-19-8-17-26-37;48-*;47-42;*-48;40-34;48-30;35-24-15-4", // moves
					"_____b____b_______b____b_b_b__b___b_b_b__b___b_b_b____w___w____w_w_w_w__w_w___w______w___ww_w___w___"); // position
		TheReturnedArray.add(l);

		// Positional 242
		l = new DraughtsLevel(5017, 5, "27-22;18-27;37-31;26-37;42-31-22-11;16-7;34-30;25-34;40-29-18;13-22;28-17-26", // moves
					"___b_b________b_b________b_b_bb_b_b_b____b___b___bb_w_w________w_w_w_ww_w_w___w____w___w_w__w_w_____"); // position
		TheReturnedArray.add(l);

		// Positional 243
		l = new DraughtsLevel(5018, 5, "34-29;23-34;28-23;19-28-39;37-31;26-37-28;49-44;21-32-43;44-33-22-11;16-7;48-39-30-19-10", // moves
					"___b_______________________b__b_b___b____b___b_b__b_w_w________w_w_w____w_w___________________w_w___"); // position
		TheReturnedArray.add(l);

		// Positional 244
		l = new DraughtsLevel(5019, 5, "34-29;23-34;28-23;19-28-39;37-31;26-37-28;49-44;21-32-43;44-33-22-13;9-18;48-39-30-19;14-23;25-14-5", // moves
					"_______b________b_b__b_____b__b___b_b_b__b___b_b_wb_w_w________w_w_w_w__w_w______________w__w_w_w___"); // position
		TheReturnedArray.add(l);

		// Positional 245
		l = new DraughtsLevel(5020, 5, "27-22;18-27;23-18;12-23-32;34-30;25-34-23;42-37;20-29-38;37-28-19-10;15-4;43-32-21-12-3", // moves
					"_b_b__________b________b___b_b__b_b___b______w_w_b__w_w_w________w_w_______________w_w__________w___"); // position
		TheReturnedArray.add(l);

		// Positional 246
		l = new DraughtsLevel(5021, 5, "34-29;23-34;28-23;19-28-39;38-33;39-28;32-23-12-3-14-25;21-32-41;42-37;41-32;25-20;15-24;43-38;32-43;48-39-30-19-8", // moves
					"__________b___b_b________b___bb___b_b_b__b___b______w_w________w_w_w____w_w________w_w___w____w_____"); // position
		TheReturnedArray.add(l);

		// Positional 247
		l = new DraughtsLevel(5022, 5, "34-29;23-34;45-40;34-45;44-40;45-34;28-22;17-28-39;38-33;39-28;32-23-14-3-12;21-32-41;42-37;41-32;12-7;1-12;43-38;32-43;48-39-30-19-8-17-6", // moves
					"_b_b__________b_b____b___b____b_b___b____b___b_b____w_w________w_w_w____w_w________w_w_w_w____w_____"); // position
		TheReturnedArray.add(l);

		// Positional 248
		l = new DraughtsLevel(5023, 5, "32-28;23-32;29-24;20-29-38;39-33;38-29;34-23-12;25-34-45;12-7;1-12;44-40;45-34;43-39;34-43;49-38-27-18-7", // moves
					"_b___b_b________b_b______b___bb___b___b____b_b___b______w_w____w_w_w________w_w______w_w____w_w_w_w_"); // position
		TheReturnedArray.add(l);

		// Positional 249
		l = new DraughtsLevel(true, 5024, 5, "31-26;17-22;33-28;22-33;26-37;35-40;37-5;25-30;24-35-44;33-38;5-37;38-43;44-39;43-34", // moves
					"________________________________b______________w_b___________W___w___b______________________________"); // position
		TheReturnedArray.add(l);

		// Positional 250
		l = new DraughtsLevel(true, 5025, 5, "8-2;32-38;2-30;38-42;30-48;42-47;9-4;47-33;48-42;*-47;4-15", // moves
					"______________w_w______________________________________________b______w_____________________________"); // position
		TheReturnedArray.add(l);

		// Positional 251
		l = new DraughtsLevel(true, 5026, 5, "12-7;39-43;7-1;43-48;50-44;48-25;35-30;25-39-50;1-6;50-*;6-50", // moves
					"_______________________w__________________________________w__________w______b____________b________w_"); // position
		TheReturnedArray.add(l);

		// Positional 252
		l = new DraughtsLevel(true, 5027, 5, "18-12;37-42;11-7;42-48;7-2;48-26;16-11;26-3;11-7;1-12;2-19", // moves
					"_b___________________w________w___w______________w______________________b___________________________"); // position
		TheReturnedArray.add(l);

		// Positional 253
		l = new DraughtsLevel(true, 5028, 5, "18-13;30-39;13-9;26-31;9-4;31-37;4-36;37-42;49-43;39-48;36-47", // moves
					"__________________________________w______________wb_______b________w____________________________w___"); // position
		// The entry with first number 5028, Positional 253, is the final one.
		TheReturnedArray.add(l);

		// The list is returned in insertion order, so index k holds Positional k + 1.
		return TheReturnedArray;

	} // createLevels

	/**
	 * Each call returns a new b.b.c.k.r built from false and two nulls.
	 */
	public static b.b.c.k.r createEmptyState() {
	  return new b.b.c.k.r(false, null, null);
	}

  /**
   * Returns obj itself so the check can wrap an expression; a null obj throws NullPointerException
   * carrying message.
   */
  public static <T> T requireNonNull(T obj, String message) {
    if (obj == null) {
      throw new NullPointerException(message);
    } else {
      return obj;
    }
  }

  /**
   * String.format runs only on failure, so values passed through args cost no formatting on
   * success; hardAssert(n > 0, 'n was %d', n) with n = 0 throws AssertionError 'hardAssert failed:
   * n was 0'.
   */
  public static void hardAssert(boolean condition, String message, Object... args) {
    if (!condition) {
      throw new AssertionError("hardAssert failed: " + String.format(message, args));
    }
  }

  /**
   * Widens Integer to Long and returns a Long unchanged; every other type, including Short, Double
   * and null, gives null rather than a conversion.
   */
  public static Long toLong(Object value) {
    if (value instanceof Integer) {
      return Long.valueOf((long)((Integer)value).intValue());
    } else {
      return value instanceof Long ? (Long)value : null;
    }
  }

  /**
   * Splits on '/' and drops empty segments, so '/a//b/' gives ['a', 'b'] and both '/' and '' give
   * an empty list; a null path throws NullPointerException.
   */
  public static List<String> splitPath(String path) {
    List<String> result = new ArrayList();
    // The -1 limit keeps trailing empty strings; they are removed by the isEmpty filter below
    // together with the leading and doubled ones.
    String[] segments = path.split("/", -1);
    int count = segments.length;

    for(int index = 0; index < count; ++index) {
      String segment = segments[index];
      if (!segment.isEmpty()) {
        result.add(segment);
      }
    }

    return result;
  }

  /**
   * Returns a new mutable map with the single key 'timestamp' mapped to serverValue.a().
   */
  public static Map<String, Object> createTimestampMap(b.b.c.k.w.z0.a_2 serverValue) {
    HashMap<String, Object> timestamp = new HashMap();
    timestamp.put("timestamp", serverValue.a());
    return timestamp;
  }

  /**
   * Splits an error of the form 'CODE : message' at the first colon only, trims both parts and
   * maps them through errorCodeToStatus.
   */
  public static Status parseErrorStatus(String error) {
    if (TextUtils.isEmpty(error)) {
      // A null or empty error yields status 17499 with no message, the same code errorCodeToStatus
      // uses for any unknown code.
      return new Status(17499);
    } else {
      // The limit of 2 keeps later colons inside the message, so 'INVALID_EMAIL : bad: x' gives
      // code 'INVALID_EMAIL' and message 'bad: x', which maps to 17008.
      String[] errorInfo = error.split(":", 2);
      errorInfo[0] = errorInfo[0].trim();
      if (errorInfo.length > 1 && errorInfo[1] != null) {
        errorInfo[1] = errorInfo[1].trim();
      }

      List<String> errorList = Arrays.asList(errorInfo);
      // An error with no colon has a single part and is passed with a null message, so
      // 'USER_DISABLED' gives status 17005 and no message.
      return errorList.size() > 1 ? errorCodeToStatus(errorList.get(0), errorList.get(1))
          : errorCodeToStatus(errorList.get(0), null);
    }
  }

  /**
   * Maps a known error code to its fixed status code and attaches errorMessage; any other code
   * gets 17499 and keeps the code itself in the status text. A null errorCode throws
   * NullPointerException from the string switch.
   */
  public static Status errorCodeToStatus(String errorCode, String errorMessage) {
    int statusCode;
    switch(errorCode) {
    case "NO_SUCH_PROVIDER":
      statusCode = 17016;
      break;
    case "USER_CANCELLED":
      statusCode = 18001;
      break;
    case "CREDENTIAL_MISMATCH":
      statusCode = 17002;
      break;
    case "INVALID_CUSTOM_TOKEN":
      statusCode = 17000;
      break;
    // Labels that fall through share one code, so INVALID_PENDING_TOKEN and INVALID_IDP_RESPONSE
    // both give 17004.
    case "INVALID_PENDING_TOKEN":
    case "INVALID_IDP_RESPONSE":
      statusCode = 17004;
      break;
    case "USER_DISABLED":
      statusCode = 17005;
      break;
    case "INVALID_IDENTIFIER":
    case "INVALID_EMAIL":
      statusCode = 17008;
      break;
    case "EMAIL_NOT_FOUND":
    case "USER_NOT_FOUND":
      statusCode = 17011;
      break;
    case "EMAIL_EXISTS":
      statusCode = 17007;
      break;
    case "INVALID_PASSWORD":
      statusCode = 17009;
      break;
    case "FEDERATED_USER_ID_ALREADY_LINKED":
      statusCode = 17025;
      break;
    case "INVALID_ID_TOKEN":
      statusCode = 17017;
      break;
    // '<<Network Error>>' is matched literally, angle brackets included, and shares 17020 with
    // TIMEOUT.
    case "TIMEOUT":
    case "<<Network Error>>":
      statusCode = 17020;
      break;
    case "WEAK_PASSWORD":
      statusCode = 17026;
      break;
    case "OPERATION_NOT_ALLOWED":
    case "PASSWORD_LOGIN_DISABLED":
      statusCode = 17006;
      break;
    case "INVALID_APP_CREDENTIAL":
      statusCode = 17028;
      break;
    case "CREDENTIAL_TOO_OLD_LOGIN_AGAIN":
      statusCode = 17014;
      break;
    case "TOO_MANY_ATTEMPTS_TRY_LATER":
    case "RESET_PASSWORD_EXCEED_LIMIT":
      statusCode = 17010;
      break;
    case "TOKEN_EXPIRED":
      statusCode = 17021;
      break;
    case "INVALID_OOB_CODE":
      statusCode = 17030;
      break;
    case "EXPIRED_OOB_CODE":
      statusCode = 17029;
      break;
    case "INVALID_MESSAGE_PAYLOAD":
      statusCode = 17031;
      break;
    case "INVALID_SENDER":
      statusCode = 17032;
      break;
    case "INVALID_RECIPIENT_EMAIL":
      statusCode = 17033;
      break;
    case "MISSING_EMAIL":
      statusCode = 17034;
      break;
    case "MISSING_PASSWORD":
      statusCode = 17035;
      break;
    case "MISSING_PHONE_NUMBER":
      statusCode = 17041;
      break;
    case "INVALID_PHONE_NUMBER":
      statusCode = 17042;
      break;
    case "MISSING_CODE":
      statusCode = 17043;
      break;
    case "INVALID_CODE":
      statusCode = 17044;
      break;
    case "MISSING_SESSION_INFO":
      statusCode = 17045;
      break;
    case "INVALID_SESSION_INFO":
      statusCode = 17046;
      break;
    case "INVALID_VERIFICATION_PROOF":
      statusCode = 17049;
      break;
    case "SESSION_EXPIRED":
      statusCode = 17051;
      break;
    case "QUOTA_EXCEEDED":
      statusCode = 17052;
      break;
    case "INVALID_CERT_HASH":
      statusCode = 17064;
      break;
    case "WEB_NETWORK_REQUEST_FAILED":
      statusCode = 17061;
      break;
    case "WEB_INTERNAL_ERROR":
      statusCode = 17062;
      break;
    case "WEB_STORAGE_UNSUPPORTED":
      statusCode = 17065;
      break;
    case "MISSING_CONTINUE_URI":
      statusCode = 17040;
      break;
    case "DYNAMIC_LINK_NOT_ACTIVATED":
      statusCode = 17068;
      break;
    case "INVALID_PROVIDER_ID":
      statusCode = 17071;
      break;
    case "WEB_CONTEXT_ALREADY_PRESENTED":
      statusCode = 17057;
      break;
    case "WEB_CONTEXT_CANCELED":
      statusCode = 17058;
      break;
    case "UNSUPPORTED_TENANT_OPERATION":
      statusCode = 17073;
      break;
    case "INVALID_TENANT_ID":
      statusCode = 17079;
      break;
    case "INVALID_DYNAMIC_LINK_DOMAIN":
      statusCode = 17074;
      break;
    case "REJECTED_CREDENTIAL":
      statusCode = 17075;
      break;
    case "REQUIRES_SECOND_FACTOR_AUTH":
      statusCode = 17078;
      break;
    case "MISSING_MFA_PENDING_CREDENTIAL":
      statusCode = 17081;
      break;
    case "MISSING_MFA_ENROLLMENT_ID":
      statusCode = 17082;
      break;
    case "INVALID_MFA_PENDING_CREDENTIAL":
      statusCode = 17083;
      break;
    case "MFA_ENROLLMENT_NOT_FOUND":
      statusCode = 17084;
      break;
    case "ADMIN_ONLY_OPERATION":
      statusCode = 17085;
      break;
    case "UNVERIFIED_EMAIL":
      statusCode = 17086;
      break;
    case "SECOND_FACTOR_EXISTS":
      statusCode = 17087;
      break;
    case "SECOND_FACTOR_LIMIT_EXCEEDED":
      statusCode = 17088;
      break;
    case "UNSUPPORTED_FIRST_FACTOR":
      statusCode = 17089;
      break;
    case "EMAIL_CHANGE_NEEDS_VERIFICATION":
      statusCode = 17090;
      break;
    case "INTERNAL_SUCCESS_SIGN_OUT":
      statusCode = 17091;
      break;
    case "MISSING_CLIENT_IDENTIFIER":
      statusCode = 17093;
      break;
    case "MISSING_OR_INVALID_NONCE":
      statusCode = 17094;
      break;
    // Any code not listed lands here, including other letter cases of a listed code, since string
    // switch matching is case-sensitive.
    default:
      statusCode = 17499;
    }

    // No listed case maps to 17499, so this branch runs only for codes that reached the default.
    if (statusCode == 17499) {
      if (errorMessage != null) {
        // The builder is sized for the code, one colon and the message exactly; for code 'FOO' and
        // message 'bar' the status text is 'FOO:bar'.
        int errorSeparatorLength = errorCode.length() + 1;
        int totalErrorLength = errorMessage.length() + errorSeparatorLength;
        StringBuilder errorStringBuilder = new StringBuilder(totalErrorLength);
        errorStringBuilder.append(errorCode);
        errorStringBuilder.append(":");
        errorStringBuilder.append(errorMessage);
        return new Status(statusCode, errorStringBuilder.toString());
      } else {
        // Without a message the unknown code alone becomes the status text.
        return new Status(statusCode, errorCode);
      }
    } else {
      // Known codes carry errorMessage as given, which may be null.
      return new Status(statusCode, errorMessage);
    }
  }


	/**
	 * Reads KotlinVersion.CURRENT and returns its string form; if the Kotlin standard library
	 * classes are absent at run time, the NoClassDefFoundError is caught and null is returned.
	 */
	public static String getKotlinVersion() {
	  try {
	    return KotlinVersion.CURRENT.toString();
	  } catch (NoClassDefFoundError e) {
	    return null;
	  }
	}


	  /**
	   * Removes leading, trailing and repeated slashes, so '/a//b/' becomes 'a/b'; null or empty
	   * input gives the empty string.
	   */
	  public static String normalizePath(String s) {
	    if (TextUtils.isEmpty(s)) {
	      return "";
	    } else {
	      // Strings with none of those three patterns skip the split and are returned untouched,
	      // so 'a/b' comes back as the same object.
	      if (s.startsWith("/") || s.endsWith("/") || s.contains("//")) {
	        StringBuilder pathBuilder = new StringBuilder();
	        // The -1 limit keeps trailing empty segments, and the isEmpty test below drops every
	        // empty one.
	        String[] slashSplit = s.split("/", -1);
	        int count = slashSplit.length;

	        for(int index = 0; index < count; ++index) {
	          String segment = slashSplit[index];
	          if (!TextUtils.isEmpty(segment)) {
	            // A separator is written only between kept segments, so neither end gets one.
	            if (pathBuilder.length() > 0) {
	              pathBuilder.append("/");
	            }

	            pathBuilder.append(segment);
	          }
	        }

	        s = pathBuilder.toString();
	      }

	      return s;
	    }
	  }

	  /**
	   * Converts a gs-form string or an http or https storage URL into a gs Uri of bucket plus
	   * object path; null or empty input gives null, and any other scheme throws
	   * IllegalArgumentException.
	   */
	  public static Uri toStorageUri(String in) throws UnsupportedEncodingException {
	    if (TextUtils.isEmpty(in)) {
	      return null;
	    } else if (in.toLowerCase().startsWith("gs://")) {
	      String clean = normalizePath(in.substring(5));
	      // When the rest is 'bkt//dir/a b', it normalizes to 'bkt/dir/a b' and encodes to
	      // 'bkt/dir/a%20b' before the lower-case prefix is put back.
	      return Uri.parse("gs://" + encodeUrlPath(clean));
	    } else {
	      Uri uri = Uri.parse(in);
	      String scheme = uri.getScheme();
	      // Only http and https are handled, in any letter case; a string with no scheme has a
	      // null scheme and falls through to the IllegalArgumentException.
	      if (scheme != null && (Objects.equals(scheme.toLowerCase(), "http") || Objects.equals(scheme.toLowerCase(), "https"))) {
	        // The authority is lowercased only for the search; the bucket is later cut from the
	        // original, un-lowercased authority using the index found here.
	        String authority = uri.getAuthority().toLowerCase();

	        int domainStartIndex;
	        try {
	          // the lookup itself cannot fail; the handler covers the network-layer error path
	          if (false) {
	            throw (RemoteException) null;
	          }
	          // domainStartIndex is where the authority of b.b.c.q.j0.b_2.k appears in this URL's
	          // authority: 0 when this authority starts with it, greater than 1 when text precedes
	          // it, and -1 when it is absent.
	          domainStartIndex = authority.indexOf(b.b.c.q.j0.b_2.k.getAuthority());
	        } catch (RemoteException e) {
	          throw new UnsupportedEncodingException("Could not parse Url because the Storage network layer did not load");
	        }

	        String path = uri.getEncodedPath();
	        Objects.requireNonNull(path);
	        // Encoded slashes become '/', so an object name 'dir%2Ffile.png' becomes the path
	        // 'dir/file.png'; other escapes stay encoded.
	        String cleanPath = path.replace("%2F", "/");

	        String bucket;
	        // At index 0 the bucket is named in the path, in the form /.../b/<bucket>/o/<object>;
	        // for '/p/b/bkt/o/dir/file.png' bucketStartIndex is 3, bucketEndIndex 9 and
	        // pathStartIndex 9.
	        if (domainStartIndex == 0 && cleanPath.startsWith("/")) {
	          int bucketStartIndex = cleanPath.indexOf("/b/", 0);
	          int bucketEndIndex = cleanPath.indexOf("/", bucketStartIndex + 3);
	          int pathStartIndex = cleanPath.indexOf("/o/", 0);
	          // A path without '/b/' or without a slash after the bucket name cannot yield a
	          // bucket, so it is logged and refused.
	          if (bucketStartIndex == -1 || bucketEndIndex == -1) {
	            Log.w("StorageUtil", "Firebase Storage URLs must point to an object in your Storage Bucket. Please obtain a URL using the Firebase Console or getDownloadUrl().");
	            throw new IllegalArgumentException("Firebase Storage URLs must point to an object in your Storage Bucket. Please obtain a URL using the Firebase Console or getDownloadUrl().");
	          }

	          // In the example the bucket is 'bkt', the text between '/b/' and the next slash.
	          bucket = cleanPath.substring(bucketStartIndex + 3, bucketEndIndex);
	          if (pathStartIndex != -1) {
	            // The object path is everything after the first '/o/', here 'dir/file.png', with
	            // no leading slash.
	            cleanPath = cleanPath.substring(pathStartIndex + 3);
	          } else {
	            // Without '/o/' the Uri points at the bucket root with an empty path.
	            cleanPath = "";
	          }
	        } else {
	          // In the host form some text plus one separator character must precede the searched
	          // authority, so an index of -1, 0 or 1 is refused.
	          if (domainStartIndex <= 1) {
	            Log.w("StorageUtil", "Firebase Storage URLs must point to an object in your Storage Bucket. Please obtain a URL using the Firebase Console or getDownloadUrl().");
	            throw new IllegalArgumentException("Firebase Storage URLs must point to an object in your Storage Bucket. Please obtain a URL using the Firebase Console or getDownloadUrl().");
	          }

	          // The bucket is the authority text before that separator: with 'bkt', one character
	          // and then the searched authority, domainStartIndex is 4 and the bucket is 'bkt'. In
	          // this form the path keeps its leading slash.
	          bucket = uri.getAuthority().substring(0, domainStartIndex - 1);
	        }

	        Objects.requireNonNull(bucket, "No bucket specified");
	        // Both forms end as a gs Uri with the bucket as authority and cleanPath as the
	        // already-encoded path.
	        return (new Uri.Builder()).scheme("gs").authority(bucket).encodedPath(cleanPath).build();
	      } else {
	        // The scheme is logged here because the exception message does not include it.
	        Log.w("StorageUtil", "FirebaseStorage is unable to support the scheme:" + scheme);
	        throw new IllegalArgumentException("Uri scheme");
	      }
	    }
	  }

	  /**
	   * Percent-encodes a path while keeping its slashes: Uri.encode escapes '/' as '%2F' along
	   * with spaces and other reserved characters, and the replace restores the slashes, so 'dir/a
	   * b' becomes 'dir/a%20b'.
	   */
	  public static String encodeUrlPath(String in) {
	    // Null and empty input both give the empty string.
	    if (TextUtils.isEmpty(in)) {
	      return "";
	    } else {
	      String encoded = Uri.encode(in);
	      Objects.requireNonNull(encoded);
	      return encoded.replace("%2F", "/");
	    }
	  }


  /**
   * Parses JSON object text into nested maps and lists; any JSONException, including one for text
   * whose top level is not an object, is rethrown as IOException with the cause kept.
   */
  public static Map<String, Object> mapFromJsonString(String in) throws IOException {
    try {
      return jsonToMap(new JSONObject(in));
    } catch (JSONException e) {
      throw new IOException(e);
    }
  }

  /**
   * Accepts any JSON value at the top level, such as an array, string or number, and unwraps it
   * the same way; JSON null gives Java null.
   */
  public static Object valueFromJsonString(String in) throws IOException {
    try {
      return unwrapJsonValue(new JSONTokener(in).nextValue());
    } catch (JSONException e) {
      throw new IOException(e);
    }
  }

  /**
   * Copies each key of the object into a HashMap, converting nested objects and arrays through
   * unwrapJsonValue, so the result holds maps, lists and plain values instead of org.json
   * containers.
   */
  public static Map<String, Object> jsonToMap(JSONObject jsonObject) throws JSONException {
    HashMap<String, Object> map = new HashMap(jsonObject.length());
    Iterator iterator = jsonObject.keys();

    while(iterator.hasNext()) {
      String key = (String)iterator.next();
      Object value = jsonObject.get(key);
      map.put(key, unwrapJsonValue(value));
    }

    return map;
  }

  /**
   * Recursively turns JSONObject into Map and JSONArray into List, keeping element order; the
   * array [1, {a: null}] becomes a list holding 1 and a map from 'a' to null.
   */
  public static Object unwrapJsonValue(Object object) throws JSONException {
    if (object instanceof JSONObject) {
      return jsonToMap((JSONObject)object);
    } else if (object instanceof JSONArray) {
      JSONArray array = (JSONArray)object;
      List<Object> list = new ArrayList(array.length());

      for(int i = 0; i < array.length(); ++i) {
        list.add(unwrapJsonValue(array.get(i)));
      }

      return list;
    } else {
      // JSONObject.NULL marks JSON null and becomes Java null; every other leaf is returned as
      // org.json produced it.
      return object.equals(JSONObject.NULL) ? null : object;
    }
  }

  /**
   * Delegates to toJsonValue, which writes a map as a JSON object through writeJson.
   */
  public static String toJsonString(Map<String, Object> map) throws IOException {
    return toJsonValue(map);
  }

  /**
   * Writes simple values directly and everything else through a JSONStringer; null gives the text
   * null, and booleans come out as the literals true and false.
   */
  public static String toJsonValue(Object value) throws IOException {
    if (value == null) {
      return "null";
    } else if (value instanceof String) {
      // JSONObject.quote adds the surrounding quotes and escapes special characters.
      return JSONObject.quote((String)value);
    } else if (value instanceof Number) {
      try {
        return JSONObject.numberToString((Number)value);
      } catch (JSONException e) {
        // org.json raises a JSONException for NaN and infinite values, which is rethrown here as
        // IOException.
        throw new IOException("Could not serialize number", e);
      }
    } else if (value instanceof Boolean) {
      return ((Boolean)value).booleanValue() ? "true" : "false";
    } else {
      try {
        JSONStringer writer = new JSONStringer();
        // Maps and collections are written recursively by writeJson into one JSONStringer, whose
        // toString gives the finished text.
        writeJson(value, writer);
        return writer.toString();
      } catch (JSONException e) {
        throw new IOException("Failed to serialize JSON", e);
      }
    }
  }

  /**
   * Writes value into writer: maps become objects, any Collection becomes an array, and everything
   * else is handed to writer.value.
   */
  public static void writeJson(Object value, JSONStringer writer) throws JSONException {
    Iterator iterator;
    Map.Entry entry;
    if (value instanceof Map) {
      Map<String, Object> mapValue = (Map)value;
      writer.object();
      iterator = mapValue.entrySet().iterator();

      while(iterator.hasNext()) {
        entry = (Map.Entry)iterator.next();
        // Keys are cast to String, so a map with any non-String key fails with ClassCastException.
        writer.key((String)entry.getKey());
        writeJson(entry.getValue(), writer);
      }

      writer.endObject();
    } else if (value instanceof Collection) {
      // Any Collection, a Set included, is written as a JSON array in its iteration order.
      Collection<?> listValue = (Collection)value;
      writer.array();
      iterator = listValue.iterator();

      while(iterator.hasNext()) {
        Object object = iterator.next();
        writeJson(object, writer);
      }

      writer.endArray();
    } else {
      // Leaves such as strings, numbers and booleans go to JSONStringer.value, which formats them
      // itself.
      writer.value(value);
    }
  }

}
