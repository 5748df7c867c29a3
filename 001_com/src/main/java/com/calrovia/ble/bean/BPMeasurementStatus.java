package com.calrovia.ble.bean;

import com.calrovia.ble.util.ByteUtils;

import java.nio.ByteOrder;

/**
 * Measurement status of a blood pressure reading (16-bit little-endian flags of the Blood Pressure
 * Measurement characteristic): body movement, cuff fit, irregular pulse, pulse rate range
 * (2 bits: 0 in range, 1 above, 2 below) and improper measurement position.
 */
public class BPMeasurementStatus {

    public boolean bodyMovementDetected;
    public boolean cuffTooLoose;
    public boolean irregularPulseDetected;
    public int pulseRateRange;
    public boolean improperMeasurementPosition;

    public BPMeasurementStatus(byte[] value) {
        int flags = ByteUtils.toShort(value, ByteOrder.LITTLE_ENDIAN) & 0xffff;
        bodyMovementDetected = (flags & 0x01) != 0;
        cuffTooLoose = (flags & 0x02) != 0;
        irregularPulseDetected = (flags & 0x04) != 0;
        pulseRateRange = (flags >> 3) & 0x03;
        improperMeasurementPosition = (flags & 0x20) != 0;
    }

    @Override
    public String toString() {
        return "BPMeasurementStatus [bodyMovementDetected=" + bodyMovementDetected + ", cuffTooLoose=" + cuffTooLoose
                + ", irregularPulseDetected=" + irregularPulseDetected + ", pulseRateRange=" + pulseRateRange
                + ", improperMeasurementPosition=" + improperMeasurementPosition + "]";
    }
}
