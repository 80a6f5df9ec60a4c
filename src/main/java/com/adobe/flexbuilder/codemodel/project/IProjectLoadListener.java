package com.adobe.flexbuilder.codemodel.project;

/**
 * This interface is implemented by handlers that will be notified of
 * project loading events.
 * 
 * @see IProjectListener
 */

public interface IProjectLoadListener 
{
    /** indicates the beginning point of the progress bar */
    public static final int PHASE_START = 0x00;
    
    /** indicates progress loading the class path */
    public static final int PHASE_LOAD_CLASSPATH = 0x01;
        
    /** indicates progress loading the project files */
    public static final int PHASE_LOAD_PROJECT_FILES = 0x02;
    
    /** indicates the total number of phases */
    public static final int TOTAL_PHASES = 0x03;
    
    /** 
     * This is called when a particular task or phase is begun.
     *
     * @param stepID indicating an ID describing the current phase
     */
    public void phaseStart(int stepID);    
    
    /** 
     * This is called to update the loading for a given project. This shows
     * informative text as to what is currently updating.
     *
     * @param message String describing the current file being loaded
     */
    public void loading(String message);    
    
    /** 
     * Called to check if the loading should be cancelled.
     */
    public boolean isCancelled();

    /**
     * Called when the library path/project has some amount of progress.
     *
     * @param worked number of elements processed
     */
    public void progress(int worked);
    
    /**
     * This is called when a particular task or phase has ended.
     * @param stepId indicating the ID of the current phase
     */
    public void phaseEnd(int stepId);
}
