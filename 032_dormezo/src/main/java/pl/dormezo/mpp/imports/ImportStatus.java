/*
 * Collects one FileImportStatus for each file or element an import handles, and derives the counts
 * shown to the user from that list. The import sets the finished flag, the interrupted flag and
 * the exception as it runs. The two flags are volatile, so a value written on one thread is seen
 * by another thread reading it.
 */
package pl.dormezo.mpp.imports;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How an import goes: the outcome of each file (or element) it reads, and whether it finished, was interrupted or
 * failed.
 */
public class ImportStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<FileImportStatus> fileImportStatusList = new ArrayList<>();

    private volatile boolean interrupted;

    private volatile boolean finished;

    private Exception exception;

    public void addFileStatus(FileImportStatus status) {
        fileImportStatusList.add(status);
    }

    public List<FileImportStatus> getFileImportStatusList() {
        return fileImportStatusList;
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public int getTotalCount() {
        return fileImportStatusList.size();
    }

    /**
     * The files (elements) that passed validation.
     */
    public int getWithPositiveValidation() {
        // Counts every entry except a failed one from the VALIDATION phase, so a failure during
        // IMPORT still counts as having passed validation.
        return (int) fileImportStatusList.stream()
                .filter(s -> !(s.getPhase() == FileImportStatus.Phase.VALIDATION && !s.isSucceed())).count();
    }

    public int getSucceededCount() {
        return (int) fileImportStatusList.stream().filter(FileImportStatus::isSucceed).count();
    }

    public int getSkippedCount() {
        return (int) fileImportStatusList.stream().filter(s -> s.getStatus() == FileImportStatus.Status.SKIPPED).count();
    }

    public int getErrorsCount() {
        // Counts by the succeed flag alone, so an entry built with succeed false and status
        // SKIPPED counts both here and in getSkippedCount.
        return (int) fileImportStatusList.stream().filter(s -> !s.isSucceed()).count();
    }

    /**
     * The outcome of one file (or element) of an import.
     */
    public static class FileImportStatus implements Serializable {

        private static final long serialVersionUID = 1L;

        public enum Phase {
            VALIDATION, IMPORT
        }

        public enum Status {
            OK, SKIPPED, ERROR
        }

        private final String filename;
        private final String faultInfo;
        private final boolean succeed;
        private final Phase phase;
        private final Status status;
        private String code;

        public FileImportStatus(String filename, String faultInfo, boolean succeed, Phase phase) {
            // The status follows the flag: true gives OK and false gives ERROR. SKIPPED can only
            // come from the five-argument constructor.
            this(filename, faultInfo, succeed, phase, succeed ? Status.OK : Status.ERROR);
        }

        public FileImportStatus(String filename, String faultInfo, boolean succeed, Phase phase, Status status) {
            this.filename = filename;
            this.faultInfo = faultInfo;
            this.succeed = succeed;
            this.phase = phase;
            this.status = status;
        }

        /**
         * Sets the code on this same instance and returns it, so the call can be chained onto the
         * constructor. The code is the only field that can change after construction.
         */
        public FileImportStatus withCode(String code) {
            this.code = code;
            return this;
        }

        public String getFilename() {
            return filename;
        }

        public String getCode() {
            return code;
        }

        public String getFaultInfo() {
            return faultInfo;
        }

        public boolean isSucceed() {
            return succeed;
        }

        public Phase getPhase() {
            return phase;
        }

        public Status getStatus() {
            return status;
        }
    }
}
