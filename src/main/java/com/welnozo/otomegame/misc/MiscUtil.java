package com.welnozo.otomegame.misc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * その他ユーティリティ.
 *
 */
public final class MiscUtil {

	private static final String TAG = MiscUtil.class.getName();
	
	// 小数点に関するフォーマット
	private static final DecimalFormat df = new DecimalFormat( "0.######", new DecimalFormatSymbols( Locale.US ) );
	
	public static final SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyyMMddHHmmss"); 
	public static final SimpleDateFormat FORMATTER_yyyyMMddHHmm = new SimpleDateFormat("yyyyMMddHHmm"); 
	public static final SimpleDateFormat FORMATTER_HHmm = new SimpleDateFormat("HH:mm"); 
	public static final SimpleDateFormat FORMATTER_yyyyMMdd = new SimpleDateFormat("yyyyMMdd"); 
	public static final SimpleDateFormat FORMATTER_yyMMddHHmm = new SimpleDateFormat("yy/MM/dd HH:mm");
	
	// ランダムジェネレータ
	private static final Random rand = new Random( System.currentTimeMillis() );

	/**
	 * 密度計算.
	 * 
	 * @param original
	 * @return
	 */
	public static int calcPx(int original) {
		return DisplayManager.getInstance().calcPx(original);
	}
	
	/**
	 * 小数点を固定桁でフォーマットする.
	 * 
	 * 例えば、format( 1.2345, 3 ) だと、 1.235 が返却される。
	 * 
	 * @param x
	 * @param digit
	 * @return
	 */
	public static String format( float x, int digit ) {
		if ( Float.isNaN( x ) ) {
			return "";
		}
		// new BigDecimal(float) keeps the exact binary value of the float, so rounding works on
		// that value rather than its decimal text. Scale 3 on 1.2345f gives 1.235. A negative
		// digit rounds to the left of the point.
		return new BigDecimal( x ).setScale( digit, RoundingMode.HALF_UP ).toString();
	}
	
	/**
	 * 小数点を有効桁数でフォーマットする.
	 * 
	 * 例えば、formatAll( 123.45, 4 ) だと、 123.4 が返却され、
	 * formatAll( 123.45, 5 ) だと、 123.45 が返却される。
	 * 
	 * @param x
	 * @param digit
	 * @return
	 */
	public static String formatAll( float x, int digit ) {
		if ( Float.isNaN( x ) ) {
			return "";
		}
		float abs = Math.abs( x );
		if ( abs < 1 ) {
			// Below 1 the count of leading zeros is ignored: 0.0123 with digit 3 keeps 2 decimals
			// and gives 0.01.
			return format( x, digit - 1 );// 1未満の場合は小数点以下 digit - 1 桁で表示
		}
		// Counts down from digit until 10^i fits under abs, then i+1 is the number of integer
		// digits. For 123.45 with digit 4, i stops at 2 and becomes 3, so one decimal place
		// remains: 123.4. The loop always ends, because abs >= 1 here and 10^0 is 1.
		for ( int i = digit; ; i--) {
			if ( abs >= Math.pow( 10, i ) ) {
				i++;
				// If there are more integer digits than digit allows, no decimals are shown and
				// the value is not cut, so 123456 with digit 4 still prints in full.
				if ( i > digit ) {
					return format( x, 0 );// 桁あふれ表示
				} else {
					return format( x, digit - i );// 小数点表示
				}
			}
		}
	}
	
	/**
	 * 小数点以下の有効桁数を取得する.
	 * 
	 * 例えば、getFloatingPointScale( "1.2345" ) だと 4 が返却される。
	 * 
	 * @param x
	 * @return 無かったら 0
	 */
	public static int getFloatingPointScale( String x ) {
		int i = x.indexOf( "." );
		return i < 0 ? 0 : x.length() - ( i + 1 );
	}
	
	/**
	 * 文字列調整.
	 * 
	 * 例えば、trimString( "12345", 3 ) だと "345" が返却される。
	 * 例えば、trimString( "1234", 6 ) だと "001234" が返却される。
	 * 
	 * @param src
	 * @param digit
	 * @return 表示用文字列
	 */
	public static String trimString( String src, int digit ) {
		int length = src.length();
		if ( length > digit ) {
			// Keeps the last digit characters, which is the low-order end of a number string.
			return src.substring( length - digit );
		} else if ( length < digit ) {
			StringBuilder b = new StringBuilder();
			for ( int i = 0 ; i < digit - length ; i++ ) {
				b.append( "0" );
			}
			b.append( src );
			return b.toString();
		}
		return src;
	}

	/**
	 * 文字列が特定範囲に含まれるか.
	 * 
	 * @param src 数値文字列
	 * @param min 最小値
	 * @param max 最大値
	 * @return true:範囲内, false:範囲外
	 */
	public static boolean validateString( String src, int min, int max ) {
		try {
			// A null, empty or non-numeric string is caught below and reported as out of range.
			int i = Integer.parseInt( src );
			if ( i >= min && i <= max ) {
				return true;
			}
		} catch ( Exception e ) {
			// 数値でない場合は範囲外とする
		}
		return false;
	}
	
	/**
	 * 整数値が特定範囲に含まれるか.
	 * 
	 * @param src 数値文字列
	 * @param min 最小値
	 * @param max 最大値
	 * @return true:範囲内, false:範囲外
	 */
	public static boolean validateInt( int src, int min, int max ) {
		if ( src >= min && src <= max ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Sleepする.
	 * 
	 * InterruptedExceptionのエラーハンドリングを隠蔽する。
	 * 
	 * @param ms Sleep時間
	 */
	public static void sleep( long ms ) {
		try {
			Thread.sleep( ms );
		} catch ( InterruptedException e ) {
			// 割り込み状態を戻す
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * スレッドを停止させる.
	 * 
	 * InterruptedExceptionのエラーハンドリングを隠蔽する。
	 * 
	 * @param thread スレッド
	 */
	public static void stop( Thread thread ) {
		thread.interrupt();
		// Blocks until the thread finishes. If the thread ignores the interrupt, this waits
		// forever, and it must not be called from that same thread.
		try {
			thread.join();
		} catch ( InterruptedException e ) {
			// 割り込み状態を戻す
			Thread.currentThread().interrupt();
		}
	}
	
	/**
	 * 小数点摘出用の変換.
	 * 
	 * @param digit 小数点の長さ
	 * @return 変換
	 */
	public static DecimalFormat createDecimalFormat( int digit ) {
		StringBuffer buffer = new StringBuffer( "0" );
		if ( digit > 0 ) {
			buffer.append( '.' );
		}
		for ( int i = 0 ; i < digit ; i++ ) {
			buffer.append( '0' );
		}
		return new DecimalFormat( buffer.toString() );
	}
	
	/**
	 * 数値のトリミング.
	 * 
	 * 例えば、truncNumber( 1.123456789, 2 ) だと 1.12 が返却される。
	 *  
	 * @param src 数値
	 * @param scale 有効桁数
	 * @return 数値
	 */
	public static double truncNumber( double src, int scale ) {
		// Formatting through df caps the value at six decimals and avoids exponent notation before
		// the digits are counted. Cutting the string truncates toward zero instead of rounding, so
		// 1.129 at scale 2 gives 1.12.
		String str = df.format( src );
		int i = str.indexOf( "." );
		if ( i < 0 || ( str.length() - ( i + 1 ) ) <= scale ) {
			return src;
		}
		
		i++;
		return Double.parseDouble( str.substring( 0, i + scale ) );
	}
	
	/**
	 * Enumの配列値を返却する.
	 * 
	 * @param index 配列番号
	 * @param t Enum
	 * @return Enum
	 */
	public static Enum getEnum( int index, Enum t ) {
		if ( index < 0 ) {
			return t;
		}
		
		Class<? extends Enum> cls = t.getClass();
		Enum[] list = cls.getEnumConstants();
		
		// Returns the given constant unchanged when the index is out of range, so callers never
		// receive null for a bad index.
		if ( list == null || index >= list.length ) {
			return t;
		}
	
		return list[index];
	}

	
	/**
	 * 値の範囲を制限する.
	 * 
	 * 例えば、minMax( 7, 1, 6 ) だと、6 が返却される。
	 * 
	 * @param src 変換前の値
	 * @param min 変換後の最小値
	 * @param max 変換後の最大値
	 * @return
	 */
	public static int minMax( int src, int min, int max ) {
		return Math.min( Math.max( src, min ), max ) ;
	}

	/**
	 * 文字列から入力時刻を抽出.
	 * 
	 * @param str 入力時刻文字列
	 * @return 入力時刻
	 */
	public static Calendar parseInputTime( String str ) {
		return parseInputTime( str, FORMATTER );
	}
	
	/**
	 * 文字列から入力時刻を抽出.
	 * 
	 * @param str 入力時刻文字列
	 * @return 入力時刻
	 */
	public static Calendar parseInputTime( String str, SimpleDateFormat formatter ) {
		if ( isBlank( str ) ) {
			return null;
		}
		
		Calendar calendar = null;
		// SimpleDateFormat keeps state while parsing, so every shared formatter is locked on
		// itself. Any other code that uses the public FORMATTER fields must lock them too.
		synchronized ( formatter ) {
			try {
				Date date = formatter.parse( str );
				calendar = Calendar.getInstance();
				calendar.setTime( date );
			} catch ( ParseException e ) {
				// 解析できない場合は null を返却する
			}
		}
		return calendar;
	}
	
	/**
	 * 当日時刻から時刻文字列を生成.
	 * 
	 * @return 時刻文字列
	 */
	public static String formatTime( Calendar calendar ) {
		return formatTime( calendar, FORMATTER );
	}
	
	public static String formatTime_yyyyMMddHHmm( Calendar calendar ) {
		return formatTime( calendar, FORMATTER_yyyyMMddHHmm );
	}
	
	/**
	 * 当日時刻から時刻文字列を生成.
	 * 
	 * @return 時刻文字列
	 */
	public static String formatTime( Calendar calendar, SimpleDateFormat formatter ) {
		String tmp;
		// Same lock as in parsing, because the public formatters are shared between threads.
		synchronized ( formatter ) {
			tmp = formatter.format( calendar.getTime() );
		}
		return tmp;
	}
	
	public static String formatStartTime( Calendar calendar ) {
		return formatTime( calendar, FORMATTER_HHmm ) + " START";
	}

	/**
	 * カレンダークラスのtoString.
	 * 
	 * @param calendar カレンダー
	 * @return カレンダー文字列
	 */
	public static String toStringCalendar( Calendar calendar ) {
		if ( calendar == null ) {
			return "null";
		}
		return calendar.getTime().toLocaleString();
	}
	
	/**
	 * 経過時間（分）の計算.
	 * 
	 * @param now 開始
	 * @param calendar 終了
	 * @return
	 */
	public static int calcDiffInMinute( Calendar now, Calendar calendar ) {
		// Truncates twice, first to seconds and then to minutes. 119 seconds gives 1.
		return calcDiffInSecond( now, calendar ) / 60;
	}

	/**
	 * 経過時間（秒）の計算.
	 * 
	 * @param start 開始
	 * @param end 終了
	 * @return
	 */
	public static int calcDiffInSecond( Calendar start, Calendar end ) {
		// The result is start minus end, so it is positive only when start is later than end. The
		// division by 1000 truncates toward zero, and the cast wraps for spans longer than about
		// 68 years.
		return (int) ( (start.getTimeInMillis() - end.getTimeInMillis() ) / 1000 );
	}

	/**
	 * 経過時間（分）を加算した日時の計算.
	 * 
	 * @param before 基準
	 * @param minute 経過時間（分）
	 * @return
	 */
	public static Calendar addTime( Calendar before, int minute ) {
		Calendar after = Calendar.getInstance();
		after.setTimeInMillis( before.getTimeInMillis() );
		after.add( Calendar.MINUTE, minute );
		return after;
	}
	
	/**
	 * Adds days as fixed blocks of 1440 minutes.
	 */
	public static Calendar addTimeDay(Calendar calendarToday, int addDay) {
		return addTime(calendarToday, addDay * 24 * 60);
	}
	
	/**
	 * 文字列が空白か調査する.
	 * 
	 * @param str 調査したい文字列
	 * @return true:空白, false:空白ではない
	 */
	public static boolean isBlank( String str ) {
		// Whitespace-only strings are not treated as blank.
		return str == null || "".equals( str );
	}
	
	/**
	 * ダイジェスト値を計算.
	 * 
	 * @param str ダイジェスト計算したいもと文字列
	 * @return ダイジェスト値 
	 */
	public static String digest( String str ) {
		try {
			MessageDigest algo = MessageDigest.getInstance( "SHA" );
			algo.update( str.getBytes() );
			return toHexString( algo.digest() );
		} catch ( NoSuchAlgorithmException e ) {
			throw new RuntimeException( e );
		}
	}
	
	/**
	 * バイト配列から、HEX文字列に変換.
	 * 
	 * @param bytes
	 * @return HEX文字列 
	 */
	public static String toHexString( byte[] bytes ) {
		StringBuilder buffer = new StringBuilder();
	    for ( byte b : bytes ) {
	    	// Maps a signed byte to 0..255, so -1 becomes 0xFF rather than a negative hex string.
	    	int ib = b < 0 ? b + 0x100 : b;// 負数は+256する
	    	String s = Integer.toHexString( ib ).toUpperCase();
	    	// Pads to two digits so every byte takes exactly two characters, which toBytes relies
	    	// on.
	    	if ( s.length() == 1 ) {
	    		s = "0" + s;
	    	}
	    	buffer.append( s );
	    }
	    return buffer.toString();
	}
	
	/**
	 * HEX文字列から、バイト配列に変換.
	 * 
	 * @param str HEX文字列
	 * @return バイト配列 
	 */
	public static byte[] toBytes( String str ) {
		// Reads two hex characters per byte. A trailing odd character is dropped, and non-hex text
		// throws NumberFormatException.
		byte[] bytes = new byte[str.length() / 2];
		for( int i = 0 ; i < bytes.length ; i++ ) {
			int j = i * 2;
			bytes[ i ] = (byte) Integer.parseInt( str.substring( j, j + 2 ), 16 );
		}
	    return bytes;
	}
	
	/**
	 * 文字列が一致しているか調べる.
	 * 
	 * @param base 比較基準
	 * @param target 比較対象
	 * @param msg 表示用文言
	 */
	public static void asserts( String base, String target, String msg ) {
		if ( !base.equals( target ) ) {
			throw new RuntimeException( msg + ": expected [" + base + "], but was [" + target + "]." );
		}
	}
	
	/**
	 * 整数値が一致しているか調べる.
	 * 
	 * @param base 比較基準
	 * @param target 比較対象
	 * @param msg 表示用文言
	 */
	public static void asserti( int base, int target, String msg ) {
		if ( base != target ) {
			throw new RuntimeException( msg + ": expected [" + base + "], but was [" + target + "]." );
		}
	}
	
	/**
	 * 整数値が一致しているか調べる.
	 * 
	 * @param base 比較基準
	 * @param target 比較対象
	 * @param msg 表示用文言
	 */
	public static void assertl( long base, long target, String msg ) {
		if ( base != target ) {
			throw new RuntimeException( msg + ": expected [" + base + "], but was [" + target + "]." );
		}
	}
	
	/**
	 * 範囲指定でランダム.
	 * 
	 * @param range
	 * @return
	 */
	public static int rand( int range ) {
		// range must be positive, otherwise nextInt throws IllegalArgumentException. The result is
		// 0 to range-1.
		return rand.nextInt( range );
	}
	
	/**
	 * クラス読み込み時にテストを実行する.
	 */
	static {
		// Runs the self test when the class loads. If that assertion fails, loading the class
		// fails and every later use of MiscUtil fails as well.
		test();
	}

	/**
	 * 数値に変換する.
	 * 
	 * @param str 数値文字列
	 * @param defaultValue デフォルト値
	 * @return 変換結果（変換に失敗した場合は、デフォルト値を返却する）
	 */
	public static int parseInt( String str, int defaultValue ) {
		// Parses as a long and then casts, so values outside the int range wrap silently instead
		// of falling back to defaultValue.
		return (int) parseLong( str, defaultValue );
	}
	
	/**
	 * 数値に変換する.
	 * 
	 * @param str 数値文字列
	 * @param defaultValue デフォルト値
	 * @return 変換結果（変換に失敗した場合は、デフォルト値を返却する）
	 */
	public static long parseLong( String str, long defaultValue ) {
		long ret = defaultValue;
		if ( str != null && ! str.equals( "" ) ) {
			try {		
				ret = Long.parseLong( str );
			} catch ( Exception e ) {
				Log.e( TAG, "", e );
			}
		}
		return ret;
	}
	
	/**
	 * 数値に変換する.
	 * 
	 * @param str 数値文字列
	 * @param defaultValue デフォルト値
	 * @return 変換結果（変換に失敗した場合は、デフォルト値を返却する）
	 */
	public static float parseFloat( String str, float defaultValue ) {
		return (float) parseDouble( str, defaultValue );
	}
	
	/**
	 * 数値に変換する.
	 * 
	 * @param str 数値文字列
	 * @param defaultValue デフォルト値
	 * @return 変換結果（変換に失敗した場合は、デフォルト値を返却する）
	 */
	public static double parseDouble( String str, double defaultValue ) {
		double ret = defaultValue;
		if ( str != null && ! str.equals( "" ) ) {
			try {		
				ret = Double.parseDouble( str );
			} catch ( Exception e ) {
				Log.e( TAG, "", e );
			}
		}
		return ret;
	}
	
	/**
	 * マーケットのアプリ詳細ページを開く.
	 * 
	 * @param activity
	 * @param packageName パッケージ名
	 */
	public static void openMarket( Activity activity, String packageName ) {
		openBrowser( activity, "market://details?id=" + packageName );
	}
	
	/**
	 * ブラウザを開く.
	 * 
	 * @param activity
	 * @param url
	 */
	public static void openBrowser( Activity activity, String url ) {
		Uri uri = Uri.parse( url );
		Intent intent = new Intent( Intent.ACTION_VIEW, uri );
		// NEW_TASK lets the target open in its own task, separate from the calling activity.
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		activity.startActivity( intent );
	}
	
	/**
	 * 他アプリのインストールを確認する.
	 * 
	 * @param appId アプリID
	 * @return true:インストール済み、false:未インストール
	 */
	public static boolean isInstalled( String appId ) {
		Intent mainIntent = new Intent( Intent.ACTION_MAIN, null );
		mainIntent.addCategory( Intent.CATEGORY_LAUNCHER );
		final PackageManager packageManager = MyApplication.getInstance().getPackageManager();
		// Only apps with a launcher activity are found, so packages with no launcher entry report
		// false.
		List<ResolveInfo> apps = packageManager.queryIntentActivities( mainIntent, 0 );
		for ( ResolveInfo app : apps ) {
			if ( app.activityInfo.packageName.equals( appId ) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 他アプリを起動させる.
	 * 
	 * @param packageName パッケージ名
	 * @param className クラス名
	 */
	public static void invokeAnotherApplication( Activity activity, String packageName, String className ) {
		Intent intent = new Intent();
		intent.setClassName( packageName, className );
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		activity.startActivity( intent );
	}

	/**
	 * 区切り文字以降の文字列を取得する.
	 * 
	 * @param src 元の文字列
	 * @param delimiter 区切り文字
	 * @return 区切り文字以降の文字列（見つからない場合は null）
	 */
	public static String substringAfter(String src, String delimiter) {
		if ( src == null ) {
			return null;
		}
		int i = src.indexOf( delimiter );
		if ( i < 0 ) {
			return null;
		}
		// Uses the first occurrence of the delimiter. An empty delimiter returns the whole string.
		return src.substring( i + delimiter.length() );
	}
	
	/**
	 * リソース文字列を取得する.
	 * 
	 * @param code リソースID
	 * @return リソース文字列
	 */
	public static String getResourceString(int code) {
		Resources resources = MyApplication.getInstance().getResources();
		return resources.getString( code );
	}

	public static String _S(int id) {
		return MiscUtil.getResourceString(id);
	}

	/**
	 * テスト実行.
	 */
	public static void test() {
		testSubstringAfter();
	}
	
	
	/**
	 * substringAfterのテスト.
	 */
	public static void testSubstringAfter() {
		asserts(
			"12345",
			MiscUtil.substringAfter( "ABC?id=12345", "id="),
			"failed 000"
		);
	}
}
