/*
 * Writes timestamped text lines to two kinds of log file on external storage: per-session logs
 * named by their start time to the millisecond, and daily purchase logs whose names contain
 * "_plog". initialize must run first. It stores the config and queues a task that opens today's
 * purchase file and prunes both kinds of file. Every file operation, including each append, runs
 * as a task on taskExecutor, and those tasks share the handle and start-time fields. A file is
 * replaced by a fresh one once Utils.calculateDayDifference puts its start a day or more behind
 * now. Pruning keeps at most the configured number of session files and drops any file whose name
 * dates it past the day limit.
 */
package net.renroria.mobile.android.log.session;

import java.io.File;
import java.io.FileFilter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.file.FileHandle;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface;
import net.renroria.mobile.android.log.crashlytics.CrashlyticsStub;
import net.renroria.mobile.android.util.SystemTimeInterface;
import net.renroria.mobile.android.util.TextUtils;

public class SessionLoggerImpl implements SessionLogger
{
	/**
	 * Set by initialize; while it is null, checkInitialize throws a RuntimeException.
	 */
	private SessionLogConfig config;
	/**
	 * One builder is reused for every formatted line in appendLog instead of creating one per
	 * line.
	 */
	private StringBuilder stringBuilder;
	/**
	 * Current session file. It is null before startSession's task runs and after endSession, and
	 * append writes nothing while it is null.
	 */
	private FileHandle logFileHandle;

	private SimpleDateFormat dateFormatter;
	/**
	 * Parses the first eight characters of a file name as yyyyMMdd when pruning by age; both the
	 * session and purchase name patterns begin with that date.
	 */
	private DateFormat baseLogDateFormatter;

	private Logger log;
	private TaskExecutorInterface taskExecutor;
	private Files fileModule;
	/**
	 * Receives every formatted line in addition to the file. The stub default lets appendLog call
	 * it before setCrashlyticsInterface has been used.
	 */
	private CrashlyticsInterface crashlyticsInterface = new CrashlyticsStub();
	/**
	 * Source of "now" for file names, roll-over checks and pruning; the per-line stamp in
	 * appendLog reads the clock through new Date() instead.
	 */
	private SystemTimeInterface systemTime;

	/**
	 * Time in ms used to name the current session file, set in createSessionLogFileName and
	 * compared with now to decide roll-over.
	 */
	private long currentLogFileTime;
	private FileHandle purchaseFileHandle;
	/**
	 * Time in ms used to name the current purchase file, set in getPurchaseLogFileName and
	 * compared with now to decide roll-over.
	 */
	private long currentPurchaseFileTime;

	public SessionLoggerImpl(Logger logger, TaskExecutorInterface taskExecutor, Files fileModule)
	{
		this.stringBuilder = new StringBuilder();
		this.log = logger;
		this.taskExecutor = taskExecutor;
		this.fileModule = fileModule;
		systemTime = new SystemTimeInterface()
		{
			public long currentTimeMillis()
			{
				return System.currentTimeMillis();
			}
		};
	}

	@Override
	public void initialize(final SessionLogConfig sessionLogConfig)
	{
		config = sessionLogConfig;
		dateFormatter = new SimpleDateFormat("yy/MM/dd-HH:mm:ss:SSS");
		baseLogDateFormatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
		prepareFileHandles();
	}

	private void prepareFileHandles()
	{
		// Runs off the calling thread: it builds the handle for today's purchase file, which also
		// records currentPurchaseFileTime, then prunes session files and purchase files.
		taskExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				long now = systemTime.currentTimeMillis();
				purchaseFileHandle = fileModule.external(getPurchaseLogFilePath(now));
				deleteOldSessionLogFiles(now);
				deleteOldPurchaseLogFiles(now);
			}
		});
	}

	@Override
	public void startSession()
	{
		// Throws before anything is queued if initialize has not run. endSession's task is
		// submitted ahead of the start task.
		checkInitialize();
		endSession();
		taskExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// The nested append reads logFileHandle only at this point, after
				// startSessionImmediately has set it, and queues the header write as a further
				// task.
				String filePath = startSessionImmediately();
				append("Session started, File : '" + filePath + "'");
			}
		});
	}

    private String startSessionImmediately()
    {
		// Building the name also stores this time in currentLogFileTime, so the roll-over clock
		// starts with the file.
		String filePath = createSessionLogFilePath(systemTime.currentTimeMillis());
        logFileHandle = fileModule.external(filePath);
		return filePath;
    }

	private void startPurchaseLogImmediately()
	{
		purchaseFileHandle = fileModule.external(getPurchaseLogFilePath(systemTime.currentTimeMillis()));
	}

	@Override
	public void append(String text)
	{
		// Reads logFileHandle now, on the calling thread; if it is still null, the queued task
		// writes nothing.
		append(text, logFileHandle);
	}

	@Override
	public void appendPurchaseLog(String text)
	{
		append(text, purchaseFileHandle);
	}

	private void append(final String text, final FileHandle file)
	{
		checkInitialize();
		// Captured on the caller's thread, because the write runs on an executor thread whose name
		// would otherwise appear in the line.
		final String currentThread = Thread.currentThread().toString();
		taskExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				if (file != null)
				{
					// The captured handle is matched against the current session and purchase
					// fields to find its start time and, on roll-over, which kind of file to
					// replace.
					long logStartTime = getLogFileTime(file);
					// When the file is a day or more old, the text goes to a fresh file instead of
					// this one.
					if (Utils.calculateDayDifference(logStartTime, systemTime.currentTimeMillis()) >= 1) {
						if (file.equals(logFileHandle)) {
							startANewLogSession(currentThread, text);
						} else if (file.equals(purchaseFileHandle)) {
							startANewPurchaseSession(currentThread, text);
						}
					}
					else
					{
						appendLog(currentThread, text, file);
					}
				}
			}
		});
	}

	private void startANewPurchaseSession(String currentThread, String text) {
		// Prunes purchase files and clears the handle, then names a new file for the current date
		// and writes the text there.
		endPurchaseLogFileImmediately();
		startPurchaseLogImmediately();
		appendLog(currentThread, text, purchaseFileHandle);
	}

	private void startANewLogSession(String currentThread, String text) {
		// The old session file stays on disk unless pruning selects it. The new file gets the same
		// "Session started" header that startSession writes, followed by the pending text.
		endSessionImmediately();
		String filePath = startSessionImmediately();
		appendLog(currentThread, "Session started, File : '" + filePath + "'", logFileHandle);
		appendLog(currentThread, text, logFileHandle);
	}

	private long getLogFileTime(FileHandle file) {
		if (file.equals(logFileHandle)) {
			return currentLogFileTime;
		} else if (file.equals(purchaseFileHandle)) {
			return currentPurchaseFileTime;
		}
		// This shouldn't happen
		return 0;
	}

	private void appendLog(String currentThread, String text, FileHandle file) {
		// Line layout is "[stamp] - caller thread - text" followed by NEW_LINE.
		TextUtils.reuseStringBuilder(stringBuilder);
		stringBuilder.append("[");
		stringBuilder.append(dateFormatter.format(new Date()));
		stringBuilder.append("] - ");
		stringBuilder.append(currentThread);
		stringBuilder.append(" - ");
		stringBuilder.append(text);
		stringBuilder.append(NEW_LINE);
		String logString = stringBuilder.toString();
		// The line is reported before the file write, so it still reaches crashlyticsInterface if
		// the write fails.
		crashlyticsInterface.log(logString);
		try
		{
			// true appends instead of overwriting. A failed write is logged as a warning and not
			// rethrown, so only that line is lost.
			file.writeString(logString, true);
		}
		catch (Exception e)
		{
			log.w("Failed to append text", e);
		}
	}

	/**
	 * Public, and not guarded by checkInitialize; it queues the clean-up that startSession submits
	 * before opening a new file.
	 */
	public void endSession()
	{
		taskExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				endSessionImmediately();
			}
		});
	}

    private void endSessionImmediately()
    {
        // Prunes by count and age; the ended file itself is removed only if those rules select it.
        deleteOldSessionLogFiles(systemTime.currentTimeMillis());
        logFileHandle = null;
        log.d("Session Logger endSession()");
    }

	private void endPurchaseLogFileImmediately()
	{
		deleteOldPurchaseLogFiles(systemTime.currentTimeMillis());
		purchaseFileHandle = null;
		log.d("Session Logger endSession()");
	}

	@Override
	public List<String> getFileContents()
	{
		// Files come back sorted by name, so the contents are returned oldest first. A failed
		// directory listing yields an empty list.
		FileHandle[] sessionLogFiles = getSessionLogFiles();
		List<String> sessionLogs;
		if (sessionLogFiles == null)
		{
			sessionLogs = Collections.emptyList();
		}
		else
		{
			sessionLogs = new ArrayList<String>();
			for (FileHandle file : sessionLogFiles)
			{
				sessionLogs.add(file.readString());
			}
		}
		return sessionLogs;
	}

	@Override
	public List<String> getPurchaseLogs()
	{
		// Works like getFileContents but over the _plog files, giving one string per dated
		// purchase file, oldest first.
		FileHandle[] purchaseLogFiles = getPurchaseLogFiles();
		List purchaseLogs;
		if (purchaseLogFiles == null)
		{
			purchaseLogs = Collections.emptyList();
		}
		else
		{
			purchaseLogs = new ArrayList<String>();
			for (FileHandle file : purchaseLogFiles)
			{
				purchaseLogs.add(file.readString());
			}
		}
		return purchaseLogs;
	}

	private FileHandle[] getPurchaseLogFiles()
	{
		// Purchase files are the entries in the log directory whose names contain _plog.
		FileHandle[] files = fileModule.external(config.getLogPath()).list(new FileFilter()
		{
			@Override
			public boolean accept(File file)
			{
				return file.getName().contains("_plog");
			}
		});
		FileHandle[] sortedFiles = null;
		if (files == null)
		{
			log.d("SessionLogger directory listing returned null. Not deleting any file.");
		}
		else
		{
			sortedFiles = sortFiles(files);
		}
		return sortedFiles;
	}

	/**
	 * Sorts the given array in place, ascending by name, and returns it; deleteOldSessionLogFiles
	 * relies on index 0 being the oldest file.
	 */
	private FileHandle[] sortFiles(FileHandle[] files)
	{
		// They are in the format of yyyyMMddHHmmss so the names can be sorted.
		Arrays.sort(files, new Comparator<FileHandle>()
		{
			@Override
			public int compare(FileHandle f1, FileHandle f2)
			{
				return f1.name().compareTo(f2.name());
			}
		});
		return files;
	}

	private FileHandle[] getSessionLogFiles()
	{
		// Any entry in the directory without _plog counts as a session log, so other files placed
		// there are also listed, read and pruned.
		FileHandle[] files = fileModule.external(config.getLogPath()).list(new FileFilter()
		{
			@Override
			public boolean accept(File file)
			{
				return !file.getName().contains("_plog");
			}
		});
		FileHandle[] sortedFiles = null;
		if (files == null)
		{
			log.d("SessionLogger directory listing returned null. Not deleting any file.");
		}
		else
		{
			sortedFiles = sortFiles(files);
		}
		return sortedFiles;
	}

	private String createSessionLogFileName(long now)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss-SSS", Locale.US);
		currentLogFileTime = now;
		// The 18-character stamp (14 digits, a dash, 3 digits) starts with yyyyMMdd, which
		// removeOldLogFiles parses.
		return dateFormat.format(new Date(now)) + "." + config.getFileNameSuffix();
	}

	private String createSessionLogFilePath(long now)
	{
		String fileName = createSessionLogFileName(now);
		// An empty log path yields a bare file name; otherwise the name is joined to the path with
		// a slash.
		if (!"".equals(config.getLogPath()))
		{
			fileName = config.getLogPath() + "/" + fileName;
		}
		return fileName;
	}

	private void checkInitialize()
	{
		if (config == null)
		{
			throw new RuntimeException("No config, did you call initialize method with a valid config?");
		}
	}

	@Override
	public void setCrashlyticsInterface(CrashlyticsInterface crashlyticsInterface)
	{
		this.crashlyticsInterface = crashlyticsInterface;
	}

	public String getPurchaseLogFilePath(long time)
	{
		// Unlike the session path, this always puts a slash after the log path.
		StringBuilder sb = new StringBuilder(config.getLogPath()).append("/");
		sb.append(getPurchaseLogFileName(time));
		return sb.toString();
	}

	private String getPurchaseLogFileName(long time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
		currentPurchaseFileTime = time;
		// The name has the form yyyyMMdd_plog.<suffix>, so appends on the same date share one file
		// name and the date prefix still parses in removeOldLogFiles.
		return dateFormat.format(new Date(time)) + "_plog." + config.getFileNameSuffix();
	}

	private void deleteOldPurchaseLogFiles(long now)
	{
			FileHandle[] files = getPurchaseLogFiles();
			if (files != null) {
				// Purchase files are limited by age only; start index 0 checks every one.
				removeOldLogFiles(now, files, 0);
			}
	}

	private void deleteOldSessionLogFiles(long now)
	{
		FileHandle[] files = getSessionLogFiles();
		if (files != null)
		{
			int remainigFilesStartIndex = 0;
			// Example: with 7 files and a session limit of 5, files[0] and files[1], the two
			// oldest by name, are deleted and the age check starts at index 2.
			if (files.length > config.getSessionLimit())
			{
				// We have more than allowed number of files. Remove the older ones.
				int fileSizeToRemove = files.length - config.getSessionLimit();
				for (int i = 0; i < fileSizeToRemove; i ++)
				{
					FileHandle file = files[i];
					deleteFile(file);
				}
				remainigFilesStartIndex = fileSizeToRemove;
			}

			// Starting past the files already deleted for the count limit keeps them from being
			// checked again.
			removeOldLogFiles(now, files, remainigFilesStartIndex);
		}
	}

	private void removeOldLogFiles(long now, FileHandle[] files, int startIndex)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(now);
		// The limit keeps now's time of day, while a file date parses to midnight. With a 3-day
		// limit, a file dated three days back is deleted unless now is exactly midnight, and one
		// dated two days back is kept.
		cal.add(Calendar.DATE, - config.getDaysLimit());
		Date timeLimitDate = cal.getTime();
		for (int i = startIndex; i < files.length; i++) {
			FileHandle file = files[i];
			String fileName = file.name();
			// Only the leading eight characters are read, so the time part of a session name does
			// not affect its age.
			String fileDateString = fileName.substring(0, "yyyyMMdd".length());
			try
			{
				Date fileDate = baseLogDateFormatter.parse(fileDateString);
				if (fileDate.before(timeLimitDate))
				{
					deleteFile(file, fileName);
				}
			} catch (ParseException e) {
				deleteFile(file, fileName);
			}
		}
	}

	private void deleteFile(FileHandle file, String fileName) {
		log.d("SessionLogger: deleting file " + fileName);
		file.delete();
	}

	private void deleteFile(FileHandle file) {
		deleteFile(file, file.name());
	}

}
