package com.bribetra.iface.enums;

import com.bribetra.commons.EnumUtils;

public enum GlobalParameter implements EnumUtils.StringComparable {
	/** Sets the number of threads that can be efficiently used by the engine. **/
	THREAD_NUM("global.thrd.num"),
	/** 
	 * Indicates what threading paradigm should be followed when determining how many threads
	 * offered via global.thrd.num parameter should be used.
	 * - SINGLE -> Indicates that as many threads as possible should be used within a single execution.
	 * 	This mode should be preferred if only a single instance of IFace algorithm is running
	 * 	at any point of the execution lifetime in the application. This mode results in the smallest latency
	 * 	for a single detection or extraction execution, but prevents efficient parallelization of execution if
	 * 	more than a single instance of IFace is running within a single application. 
	 *  Calling multiple SESSION_DETECT methods in parallel does not efficiently use threads
	 * 	because of thread management lock contention.
	 *  Important for mobile devices running multiple active session instances if the following number of threads are selected for a given mobile device:
	 * 	n threads are used for a single session if a single session of IFace library is running at a stable state
	 *  n / 2 threads are used for each session if two sessions of IFace library are running at a stable state
	 *  1 thread  is used for each session if more IFace library sessions are stabilized. This behaviour is not present for multi session
	 *  environment on classical platforms such as desktop or server.
	 * - MAX_PARALLEL -> Indicates that all threads should be efficiently used without any regard to
	 * 	execution latency. In case all offered threads should be utilized without a large overhead
	 * (it's calling 1 single detection all together with other 2 together with n other detections),
	 * this mode should be preferred. The best examples are offline face template extraction or usage
	 * of IFace within a high traffic networks server application.
	 * This mode allows a high amount of threads to be used in parallel, minimizing the overhead.
	 * 
	 * The performance behaviour of the MIN_MEMORY mode is very similar to MAX_PARALLEL, but the memory footprint
	 * of an engine can be several times bigger to fully utilize all available threads. 
	 * This might cause problems in memory restricted environments where global.thrd.num should be decreased 
	 * significantly as an alternative to MIN_MEMORY mode. On the other hand, this performance is achieved 
	 * especially in VERY HIGHLY loaded environments (like high traffic servers).
     * 
     * Usage of optimal thread management mode according application using IFace library can have
     * a significant impact on detection performance.
	 **/
	THREAD_MANAGEMENT_MODE("global.thrd.management_mode"),
	/**
	 * Boolean parameter (0-1) indicating whether GPU should be used if available.
	 **/
	GPU_ENABLED("global.gpu.enabled"),
	/**
	 * The Integer (>= 0) indicates which device should be used
	 * if several GPU devices are available. Multiple devices are common
	 * on server NVIDIA Tesla or when a highly specialized IFaceML DLL is
	 * used.
	 **/
	GPU_DEVICE_ID("global.gpu.device_id"),
	/**
	 * Set or get minimal valid face size (in pixels). Used as default
	 * value for TRACK_MIN_FACE_SIZE and SESSION_DETECT_MIN_FACE_SIZE
	 * **/
	MIN_VALID_FACE_SIZE("global.fd.min_valid_face_size"),
	/**
	 * Set or get minimal valid image size (in pixels).
	 * **/
	MIN_VALID_IMAGE_SIZE("global.fd.min_valid_image_size"),

	/**
	 * Get list of all supported parameters. Use it only for getting parameter list.
	 * Setting parameter to this value doesn't do anything.
	 */
	GET_LIST_OF_ALL_PARAMS("pa.get_list_of_all_params");
	
	private final String str;
	GlobalParameter(String _str) { str = _str; }
	
	public String toString() { return str; }
	public boolean equalsStr(String s) { return s.equalsIgnoreCase(str); }
}
