/*
 * Collects motion, environment and step-counter readings through SensorEventListener and writes
 * them as strings into FieldDic. start gets the SensorManager and registers one listener for each
 * sensor type in infoHashMap whose config number passes BPCollection.checkConfig. onSensorChanged
 * then sends each event by type to that type's state. Single-value sensors are read once and then
 * unregistered. The step counter reports steps since its first positive reading, and three-axis
 * sensors go through calChange, which tracks a change count, the largest jump and the latest
 * sample. end unregisters everything, but the per-type state in infoHashMap is kept.
 */
package com.of.dfp.collection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.of.dfp.util.CommonUtil;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 加速度、陀螺仪、磁场、传感器 信息采集
 */
class SensorsCollection implements SensorEventListener, SysInfoCollection{
	private final String TAG = SensorsCollection.class.getSimpleName();
	/**
	 * Set by start and cleared by end. onSensorChanged uses it to unregister one-shot sensors, so
	 * after end that unregister step is skipped.
	 */
	private SensorManager mSensorManager = null;
	private final String separator = ":";

	/**
	 * Holds LINEAR or GRAVITY depending on which sensor start registered for the
	 * linear-acceleration entry. It stays empty if that entry is disabled or neither sensor
	 * exists.
	 */
	private String acceleratorType = "";
	private class AcceleratorType{
		private final static String LINEAR = "0";
		private final static String GRAVITY ="1";
	}

	/**
	 * Per-sensor-type state. configNum is the number passed to BPCollection.checkConfig in start,
	 * hasSetValue becomes true after the first accepted event, and value holds the last single
	 * reading.
	 */
	private class SensorInfo {
		boolean hasSetValue = false;
		float value = 0;
		int configNum = 0;
		SensorInfo(int configNum){
			this.configNum =configNum;
		}
		@Override
		public String toString() {
			// A set value prints as the float followed by the separator, so 12.5 gives "12.5:". An
			// unset value prints only ":", so the field count stays the same either way.
			if(hasSetValue){
				return Float.toString(value) + separator;
			}
			return separator;
		}
	}

	private class SensorStepInfo extends SensorInfo{
		/**
		 * The first positive counter reading, used as the baseline. A value of 0 means no baseline
		 * has been taken yet.
		 */
		long startCount = 0;
		SensorStepInfo(int configNum) {
			super(configNum);
		}

		@Override
		public String toString() {
			if(hasSetValue){
				// Step values are whole steps, so the float is truncated before printing; 15.0
				// gives "15:".
				return Integer.toString((int)(value)) + separator;
			}
			return separator;
		}
	}

	/**
	 * x/y/z hold the previous sample, dx/dy/dz the component differences of the largest jump seen
	 * so far, and threshold the distance above which changedCount grows. The empty form has seven
	 * separators to match the seven filled fields.
	 */
	private class SensorXYZInfo extends SensorInfo{
		float x, y, z;
		float dx = 0, dy = 0, dz = 0;
		float threshold;
		float max_delta = 0;
		int changedCount = 0;
		boolean first = true;
		SensorXYZInfo(int configNum, float threshold) {
			super(configNum);
			this.threshold = threshold;
		}
		@Override
		public String toString() {
			if(hasSetValue){
				// Field order is change count, the three components of the largest jump, then the
				// last sample. Two changes after a move from (0,0,0) to (0.3,0,0) give
				// "2:-0.3:0:0:0.3:0:0:".
				return changedCount+ separator +
						formatValue(dx) + separator +
						formatValue(dy) + separator +
						formatValue(dz) + separator +
						formatValue(x) + separator +
						formatValue(y) + separator +
						formatValue(z) + separator;
			}
			return separator+separator+separator+
				   separator+separator+separator+separator;
		}
	}

	//Stored in key-value
	private LinkedHashMap<Integer, SensorInfo> infoHashMap = new LinkedHashMap<Integer, SensorInfo>() {
		{
			// Keys are sensor types in registration order. Each value carries the config number
			// checked in start and, for three-axis sensors, the distance threshold used by
			// calChange. TYPE_ACCELEROMETER has no key of its own and shares the
			// linear-acceleration entry.
			put(Sensor.TYPE_LINEAR_ACCELERATION /*10*/, new SensorXYZInfo(26, 0.2f));
			put(Sensor.TYPE_GRAVITY/*9*/,	new SensorXYZInfo(27, 0.01f));
			put(Sensor.TYPE_GYROSCOPE /*4*/, new SensorXYZInfo(28, 0.01f));
			put(Sensor.TYPE_MAGNETIC_FIELD /*2*/, new SensorXYZInfo(29, 0.0001f));

			put(Sensor.TYPE_LIGHT /*5*/, new SensorInfo(30));
			put(Sensor.TYPE_PROXIMITY /*8*/, new SensorInfo(31));
			put(Sensor.TYPE_PRESSURE /*6*/,	new SensorInfo(32));
			put(Sensor.TYPE_AMBIENT_TEMPERATURE /*13*/,	new SensorInfo(33));
			put(Sensor.TYPE_RELATIVE_HUMIDITY /*12*/, new SensorInfo(34));

			put(Sensor.TYPE_STEP_COUNTER /*19*/, new SensorStepInfo(35));
		}
	};

	/**
	 * 将浮点数格式化为最多7位小数的字符串，去掉末尾的0
	 * @param value value
	 * @return string
	 */
	private String formatValue(float value){
		// NaN gives an empty field, and exact zero (including -0.0) gives "0" without any
		// formatting.
		if(Float.isNaN(value)){
			return "";
		}

		if(value == 0){
			return "0";
		}
		String str = "";
		try {
			// Rounds to seven decimals and then strips trailing zeros. So 0.25f becomes
			// "0.2500000" and then "0.25", while 3f becomes "3." with the point kept.
			str = String.format(Locale.US, "%.7f", value).replaceAll("0+$", "");
			// Locale.US writes Latin digits and a point as decimal mark whatever the device locale;
			// a comma would still be turned into a point so parseFloat accepts it.
			str = str.replace(',', '.');
		} catch (Exception e1) {
		}
		try {
			// Anything parseFloat rejects becomes "", including the empty string left behind when
			// formatting throws.
			Float.parseFloat(str);
		} catch (NumberFormatException e) {
			return "";
		}
		return TextUtils.isEmpty(str) ? "" : str;
	}

	@Override
	public void start(Context context) {
		// Without a context or a SensorManager nothing is registered, so no events arrive.
		if(context == null)
			return;
		try {
			//定义传感器管理器
			mSensorManager = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);
		} catch (Exception e) {
			CommonUtil.printException(e);
			return;
		}
		if(mSensorManager == null)
			return;
		//register all sensors
		for(int type : infoHashMap.keySet()){

			//非关键要素返回
			if(!BPCollection.checkConfig(infoHashMap.get(type).configNum)){
				// Types whose config number is not enabled are never registered, so their entries
				// keep hasSetValue false.
				continue;
			}

			try{
				Sensor sensor = mSensorManager.getDefaultSensor(type);

				// Without a linear-acceleration sensor the raw accelerometer is registered
				// instead, and its events are routed to the linear entry in onSensorChanged.
				// acceleratorType records which of the two was used.
				if(Sensor.TYPE_LINEAR_ACCELERATION == type){
					if(sensor != null){
						acceleratorType = AcceleratorType.LINEAR; //线性加速度
					}else{
						sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
						if(sensor != null){
							acceleratorType = AcceleratorType.GRAVITY;//重力加速度
						}
					}
                    // The type is written even when neither sensor exists; in that case it is
                    // empty.
                    FieldDic.put_acceleration_type(acceleratorType);
				}
				// A type with no default sensor is skipped. Every registration uses this same
				// listener object at SENSOR_DELAY_UI.
				if(sensor!=null){
					//事件监听
					mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
				}
			}catch(Exception e){
				// A failure for one type is logged, and the loop moves on to the next type.
				CommonUtil.printException(e);
			}
		}
	}

	@Override
	public void end(){
		// Unregisters every sensor of this listener at once. Nulling the manager makes a second
		// call do nothing.
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
			mSensorManager = null;
		}
	}

	/**
	 * value must hold at least three entries. The cast to SensorXYZInfo holds for every key that
	 * reaches here, because the single-value and step types branch off earlier in onSensorChanged.
	 */
	private void calChange(SensorInfo info, int type, float[] value){
		SensorXYZInfo xyzInfo = (SensorXYZInfo)info;
		float tempx = value[0],tempy = value[1],tempz = value[2];
		// The first sample seeds the previous position, so its distance is 0. It counts no change
		// and, because max_delta starts at 0 and the test is strict, records no delta.
		if(xyzInfo.first){
			xyzInfo.first=false;
			xyzInfo.x=tempx;
			xyzInfo.y=tempy;
			xyzInfo.z=tempz;
		}

		//与上次值之间距离的平方
		float distanceSquared=(xyzInfo.x-tempx)*(xyzInfo.x-tempx)+(xyzInfo.y-tempy)*(xyzInfo.y-tempy)+(xyzInfo.z-tempz)*(xyzInfo.z-tempz);
		//标准
		if(Math.sqrt(distanceSquared)  > xyzInfo.threshold){
			xyzInfo.changedCount++;
			String si = Integer.toString(xyzInfo.changedCount );
            switch (type) {
                case Sensor.TYPE_LINEAR_ACCELERATION:
                    FieldDic.put_acceleration_change_count(si);
                    break;
                case Sensor.TYPE_GRAVITY:
                    FieldDic.put_gravity_change_count(si);
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    FieldDic.put_acceleration_change_count(si);
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    FieldDic.put_magnetic_change_count(si);
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    FieldDic.put_gyroscope_change_count(si);
                    break;
            }
		}

		// max_delta keeps the squared distance, so no square root is needed here. The stored
		// deltas are previous minus current, which gives -0.3 for the move above.
		if (distanceSquared > xyzInfo.max_delta) {
			xyzInfo.max_delta = distanceSquared;
			xyzInfo.dx = xyzInfo.x - tempx;
			xyzInfo.dy = xyzInfo.y - tempy;
			xyzInfo.dz = xyzInfo.z - tempz;

			// 不同类型不一样的
			String si_dx = formatValue(xyzInfo.dx);
			String si_dy = formatValue(xyzInfo.dy);
			String si_dz = formatValue(xyzInfo.dz);
			switch (type) {
                case Sensor.TYPE_LINEAR_ACCELERATION:
                    FieldDic.put_acceleration_delta_x(si_dx);
                    FieldDic.put_acceleration_delta_y(si_dy);
                    FieldDic.put_acceleration_delta_z(si_dz);
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    FieldDic.put_acceleration_delta_x(si_dx);
                    FieldDic.put_acceleration_delta_y(si_dy);
                    FieldDic.put_acceleration_delta_z(si_dz);
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    FieldDic.put_magnetic_delta_x(si_dx);
                    FieldDic.put_magnetic_delta_y(si_dy);
                    FieldDic.put_magnetic_delta_z(si_dz);
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    FieldDic.put_gyroscope_delta_x(si_dx);
                    FieldDic.put_gyroscope_delta_y(si_dy);
                    FieldDic.put_gyroscope_delta_z(si_dz);
                    break;
                case Sensor.TYPE_GRAVITY:
                    FieldDic.put_gravity_delta_x(si_dx);
                    FieldDic.put_gravity_delta_y(si_dy);
                    FieldDic.put_gravity_delta_z(si_dz);
                    break;

			}
		}
		// The current sample becomes the previous one only after both comparisons, because they
		// need the old values.
		xyzInfo.x = tempx;
		xyzInfo.y = tempy;
		xyzInfo.z = tempz;

        // The latest sample is published on every call, under the fields for its sensor type.
        String si_tempx = formatValue(tempx);
        String si_tempy = formatValue(tempy);
        String si_tempz = formatValue(tempz);

        switch (type) {
            case Sensor.TYPE_LINEAR_ACCELERATION:
                FieldDic.put_acceleration_x(si_tempx);
                FieldDic.put_acceleration_y(si_tempy);
                FieldDic.put_acceleration_z(si_tempz);
                break;
            case Sensor.TYPE_ACCELEROMETER:
                FieldDic.put_acceleration_x(si_tempx);
                FieldDic.put_acceleration_y(si_tempy);
                FieldDic.put_acceleration_z(si_tempz);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                FieldDic.put_magnetic_x(si_tempx);
                FieldDic.put_magnetic_y(si_tempy);
                FieldDic.put_magnetic_z(si_tempz);
                break;
            case Sensor.TYPE_GYROSCOPE:
                FieldDic.put_gyroscope_x(si_tempx);
                FieldDic.put_gyroscope_y(si_tempy);
                FieldDic.put_gyroscope_z(si_tempz);
                break;
            case Sensor.TYPE_GRAVITY:
                FieldDic.put_gravity_x(si_tempx);
                FieldDic.put_gravity_y(si_tempy);
                FieldDic.put_gravity_z(si_tempz);
                break;
        }
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		try{
			if(event == null || event.sensor == null || event.values==null){
				return;
			}
			float[] value = event.values;
			int type = event.sensor.getType();
			//多个type映射到一个
			SensorInfo info = infoHashMap.get(type);
			// Accelerometer events arrive only when start fell back to that sensor, and they
			// update the linear-acceleration state.
			if(info == null && Sensor.TYPE_ACCELEROMETER == type){
				info = infoHashMap.get(Sensor.TYPE_LINEAR_ACCELERATION);
			}
			if(info == null){//还是空的话,说明这个信息不采集
				return;
			}
			//单一值的传感器
			if(Sensor.TYPE_LIGHT == type || Sensor.TYPE_AMBIENT_TEMPERATURE == type
					|| Sensor.TYPE_PRESSURE == type || Sensor.TYPE_PROXIMITY == type
					|| Sensor.TYPE_RELATIVE_HUMIDITY == type){
				// Single-value sensors are read once. The value is stored, published with
				// Float.toString, and the sensor is unregistered so no further events come.
				info.value = value[0];
				String si = Float.toString(value[0]);
                switch (type) {
                    case Sensor.TYPE_LIGHT:
                        FieldDic.put_light_sensor(si);
                        break;
                    case Sensor.TYPE_PROXIMITY:
                        FieldDic.put_proximity_sensor(si);
                        break;
                    case Sensor.TYPE_PRESSURE:
                        FieldDic.put_pressure(si);
                        break;
                    case Sensor.TYPE_AMBIENT_TEMPERATURE:
                        FieldDic.put_ambient_temperature(si);
                        break;
                    case Sensor.TYPE_RELATIVE_HUMIDITY:
                        FieldDic.put_relative_humidity(si);
                        break;
                }

				//unregister
				if (mSensorManager != null) {
					mSensorManager.unregisterListener(this, event.sensor);
				}
			}

			else if(Sensor.TYPE_STEP_COUNTER == type){

				//0 initialize
				SensorStepInfo sensorStepInfo = (SensorStepInfo) info;
				// The first positive reading becomes the baseline and publishes nothing. A later
				// reading above it publishes the difference: baseline 1200, then 1215, gives "15".
				// Readings at or below the baseline are ignored.
				if(0 == sensorStepInfo.startCount && value[0] > 0 ){
					sensorStepInfo.startCount = (long)(value[0]);
				}
				//continue
				else if(value[0] > 0 && value[0] > sensorStepInfo.startCount ){
					sensorStepInfo.value = ((long)(value[0]) - sensorStepInfo.startCount);

					String si_step = Long.toString((long)(value[0]) - sensorStepInfo.startCount);
                    FieldDic.put_step_count(si_step);
				}
			}
			//3维的
			else{
				// Zeros are counted over all entries. With three or more zeros the sample is
				// dropped, unless it comes from the gyroscope, whose all-zero samples still go
				// through.
				int count = 0;
				for(int i=0; i<value.length; i++){
					if(value[i] == 0){
						count++;
					}
				}
				if(value.length < 3) //不是3维数据,有问题
					return;
				//全零的数据，说明不可用
				if(count >= 3 && Sensor.TYPE_GYROSCOPE != type){
					return;
				}
				//变化的值，唯一的
				calChange(info,type,value);
			}
			// Reached by every branch that did not return, including the baseline step reading and
			// the single-value sensors.
			info.hasSetValue = true;
		}catch(Throwable e){
			// Any Throwable is logged, so nothing thrown here propagates out of the callback.
			CommonUtil.printException(e);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		//do nothing
	}
}
