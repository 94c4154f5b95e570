/*
 * Mutable holder for metadata about one local media item: its id, two path strings, duration,
 * size, pixel dimensions, MIME type, file and parent-folder names, bucket id, date added and a
 * thumbnail temp-file path. There is no logic beyond plain getters and setters. Every field starts
 * at Java's default of 0 or null, except bucketId, which the constructor sets to -1.
 */
package com.lorriria.nt.ability.plugin.media;

public class LocalMediaFile {
  private long id;
  private String path;
  private String realPath;
  private long duration;
  private long size;
  private int width;
  private int height;
  private String mimeType;
  private String fileName;
  private String parentFolderName;
  /**
   * Starts at -1 rather than 0, so a file whose bucket was never set reads -1.
   */
  private long bucketId;
  private long dateAddedTime;
  /**
   * Stays null until setThumbTempFilePath is called; nothing in this class creates the file.
   */
  private String thumbTempFilePath;

  public LocalMediaFile() {
    // The only non-default initial value; setBucketId overwrites it.
    this.bucketId = -1;
  }

  public String getThumbTempFilePath() {
    return thumbTempFilePath;
  }

  public void setThumbTempFilePath(String thumbTempFilePath) {
    this.thumbTempFilePath = thumbTempFilePath;
  }

  public long getBucketId() {
    return bucketId;
  }

  public void setBucketId(long bucketId) {
    this.bucketId = bucketId;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getRealPath() {
    return realPath;
  }

  public void setRealPath(String realPath) {
    this.realPath = realPath;
  }

  public long getDuration() {
    return duration;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public String getMimeType() {
    return mimeType;
  }

  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getParentFolderName() {
    return parentFolderName;
  }

  public void setParentFolderName(String parentFolderName) {
    this.parentFolderName = parentFolderName;
  }

  public long getDateAddedTime() {
    return dateAddedTime;
  }

  public void setDateAddedTime(long dateAddedTime) {
    this.dateAddedTime = dateAddedTime;
  }
}
